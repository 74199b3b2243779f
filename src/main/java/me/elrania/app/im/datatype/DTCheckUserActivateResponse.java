/*
 * Response model for a user-activation check. It wraps one nested User holding ids, a display name
 * and a password flag, with plain getters and setters.
 */
package me.elrania.app.im.datatype;

public class DTCheckUserActivateResponse extends DTRestCallBase {
	private User user;
	
	
	
	public User getUser() {
		return user;
	}



	public void setUser(User user) {
		this.user = user;
	}



	public static class User {
		private long elraniaId;
		private long userId;
		private String displayName;
		/**
		 * An int flag that stays 0 until setHavePassword is called.
		 */
		private int havePassword=0;

		public long getElraniaId() {
			return elraniaId;
		}

		public String getDisplayName() {
			return displayName;
		}

		public int getHavePassword() {
			return havePassword;
		}

		public long getUserId() {
			return userId;
		}

		public void setElraniaId(long elraniaId) {
			this.elraniaId = elraniaId;
		}

		public void setDisplayName(String displayName) {
			this.displayName = displayName;
		}

		public void setHavePassword(int havePassword) {
			this.havePassword = havePassword;
		}

		public void setUserId(long userId) {
			this.userId = userId;
		}

		@Override
		public String toString() {
			return "User [elraniaId=" + elraniaId + ", userId=" + userId
					+ ", displayName=" + displayName + ", havePassword="
					+ havePassword + "]";
		}
		
	}

	@Override
	public String toString() {
		// Prints the nested User through its own toString, or null when no user has been set.
		return "DTCheckPasswordResponse [user=" + user + "]";
	}

}
