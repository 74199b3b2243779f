/*
 * Holds the current user's profile in a static field, loaded lazily from the contact database or
 * built with defaults. The init and update methods fill in IDs and a country name on that shared
 * profile; only initMyProfile also saves it and submits an upload task. Wherever fullName is set,
 * it is the decimal text of elraniaID, such as "12345" for 12345.
 */
package app.ads.stats;

import app.tools.CountryCodes;
import app.database.ContactDao;
import app.task.UserProfileUploadTask;

import me.elrania.app.im.datatype.DTUserProfileInfo;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;

public class MyProfileManager {

    public static final String TAG = "w";


    public static DTUserProfileInfo myProfile;

    /**
     * Loads on first access; later calls return the cached object, including any changes made by
     * the update methods.
     */
    public static DTUserProfileInfo getMyProfile() {
        if (null == myProfile) {
            loadMyProfile();
        }
        return myProfile;
    }

    public static void initMyProfile(long userID, long elraniaID, short ddAreaCode) {
        if (null == myProfile) {
            myProfile = new DTUserProfileInfo();
        }

        myProfile.userID = userID;
        myProfile.elraniaID = elraniaID;
        myProfile.fullName = "" + elraniaID;
        String carrierName = AppInfo.getInstance().getPendingAdData();
        String countryName = CountryCodes.getCountryName(carrierName);
        myProfile.address_country = countryName;

        saveAndUploadMyProfile();
    }

    /**
     * Makes the same field changes as initMyProfile but does not save or upload, so they stay in
     * memory until saveAndUploadMyProfile runs.
     */
    public static void updateProfileName(long userID, long elraniaID, short ddAreaCode) {
        if (null == myProfile) {
            myProfile = new DTUserProfileInfo();
        }

        myProfile.userID = userID;
        myProfile.elraniaID = elraniaID;
        myProfile.fullName = "" + elraniaID;
        String carrierName = AppInfo.getInstance().getPendingAdData();
        String countryName = CountryCodes.getCountryName(carrierName);
        myProfile.address_country = countryName;
    }

    /**
     * Leaves fullName untouched, unlike the other two setters.
     */
    public static void updateBasicProfile(long userID, long elraniaID, short ddAreaCode) {
        if (null == myProfile) {
            myProfile = new DTUserProfileInfo();
        }

        myProfile.userID = userID;
        myProfile.elraniaID = elraniaID;
        String carrierName = AppInfo.getInstance().getPendingAdData();
        String countryName = CountryCodes.getCountryName(carrierName);
        myProfile.address_country = countryName;
    }

    public static void loadMyProfile() {
        if (null == myProfile) {
            myProfile = new DTUserProfileInfo();
        }

        // Both IDs must be decimal strings; otherwise Long.parseLong throws NumberFormatException
        // and the method stops before reading the database.
        long userID = Long.parseLong(AppInfo.getInstance().getUserId());
        long elraniaID = Long.parseLong(AppInfo.getInstance().getDeviceUuid());

        // Reuses a stored profile as is; when none exists, a new one gets only the country. In
        // both cases the IDs and fullName set below override the stored values.
        DTUserProfileInfo profile = ContactDao.queryUserProfile(userID);
        if (profile == null) {
            String carrierName = AppInfo.getInstance().getPendingAdData();
            String countryName = CountryCodes.getCountryName(carrierName);
            profile = new DTUserProfileInfo();
            profile.address_country = countryName;
        }

        myProfile = profile;
        myProfile.userID = userID;
        myProfile.elraniaID = elraniaID;
        myProfile.fullName = "" + elraniaID;

        MyProfileManager.setMyProfile(myProfile);
    }

    public static void saveAndUploadMyProfile() {
        DTLog.i(TAG, "saveAndUploadMyProfile function is invoked.");
        // Saves to the database before the upload task is submitted; getMyProfile loads the
        // profile first when none is cached.
        ContactDao.saveUserProfile(MyProfileManager.getMyProfile());
        DTLog.i(TAG, "start to upload my profile. MyProfile = " + myProfile.toString());
        UserProfileUploadTask userProfileUploadTask = new UserProfileUploadTask();
        DTApplication.getInstance().getServiceHelper().submitTask(userProfileUploadTask);
    }

    public static void setMyProfile(DTUserProfileInfo myProfile) {
        MyProfileManager.myProfile = myProfile;
    }
}
