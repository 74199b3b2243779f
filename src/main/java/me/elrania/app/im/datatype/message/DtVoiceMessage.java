/*
 * Voice message model layered on DTMessage: the constructor stamps message type 9, and the setters
 * and getters hold the audio file path, duration, forwarded flag, remaining play time, stream,
 * session and voice object IDs, and a state code. fromJson and toJson each defer to the parent
 * first and then handle four fields: path, duration, voice object ID and state. The forwarded
 * flag, remaining play time, stream ID and session ID are neither written nor read, so a JSON
 * round trip leaves them at their defaults.
 */
package me.elrania.app.im.datatype.message;

import org.json.JSONException;
import org.json.JSONObject;

public class DtVoiceMessage extends DTMessage {
	private static final long serialVersionUID = 1L;

	public DtVoiceMessage() {
		setMsgType(9);
	}

	private String mVoiceFilePath;
	private int mDuration;
	/**
	 * true: This message is forwarded message.
	 * false: This message is normal message.
	 */
	private boolean mIsForwarded = false;
	private int remainPlayingTime;
    private long mStreamId;
    private long mSessionId;
    private long mVoiceObjectId;
    private int mVoeMsgState;

    public int getRemainPlayingTime() {
        return remainPlayingTime;
    }

    public long getStreamId() {
        return mStreamId;
    }

    public long getSessionId() {
        return mSessionId;
    }

    public long getVoiceObjectId() {
        return mVoiceObjectId;
    }
    public int getVoiceMessageState() {
        return mVoeMsgState;
    }


    public void setRemainPlayingTime(int remainPlayingTime) {
        this.remainPlayingTime = remainPlayingTime;
    }

    public void setStreamId(long streamId) {
        this.mStreamId = streamId;
    }

    public void setSessionId(long sessionId) {
        this.mSessionId = sessionId;
    }

    public void setVoiceObjectId(long voiceObjectId) {
        this.mVoiceObjectId = voiceObjectId;
    }


    public void setVoiceMessageState(int voeMsgState) {
        this.mVoeMsgState = voeMsgState;
    }

	public String getVoiceFilePath() {
		return mVoiceFilePath;
	}

	public void setVoiceFilePath(String voiceFilePath) {
		this.mVoiceFilePath = voiceFilePath;
	}

	public int getDuration() {
		return mDuration;
	}

	public void setDuration(int duration) {
		this.mDuration = duration;
	}

	/**
	 * for forward message
	 * @return
	 */
	public boolean getIsForwarded() {
		return mIsForwarded;
	}
	
	/**
	 * for forward message
	 *
	 */
	public void setIsForwarded(boolean forwarded) {
		this.mIsForwarded = forwarded;
		
	}

 //convert json to object.
	@Override
	public void fromJson(JSONObject obj) {
		super.fromJson(obj);
		// The opt readers never throw on a missing key: an absent voicePath becomes "", and absent
		// numbers become 0.
		this.mVoiceFilePath = obj.optString("voicePath");
		this.mDuration = obj.optInt("duration");
		this.mVoiceObjectId = obj.optLong("voiceObjectId");
		this.mVoeMsgState = obj.optInt("mVoeMsgState");
	}


    //convert Object to json
	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject obj = super.toJson();
		obj.put("voicePath", this.mVoiceFilePath);
		obj.put("duration", this.mDuration);
        obj.put("voiceObjectId", this.mVoiceObjectId);
        // The key "mVoeMsgState" must match the one read in fromJson; with org.json, putting a
        // null voicePath above drops that key, so it reads back as "".
        obj.put("mVoeMsgState", this.mVoeMsgState);
		return obj;
	}
}
