/*
 * Stores the passenger's session and app state as key-value pairs in the private "appData"
 * shared-preferences file. Each setter opens an editor, writes one key and commits synchronously,
 * so the value is on disk when the setter returns. Each getter reads the same key with a fixed
 * default. String keys default to either null or an empty string depending on the key, and integer
 * keys default to 0, so each caller must check for the right kind of absence. clear wipes every
 * key at once.
 */
package ir.obvevio.passenger.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    /**
     * Kept so that clear can reopen the same preferences file.
     */
    private Context context;
    private SharedPreferences preferences;

    public AppPreferences(Context context) {
        this.context = context;
        // MODE_PRIVATE limits the file to this app, and any instance built from any Context of the
        // app reaches the same "appData" file.
        preferences =
                this.context.getSharedPreferences("appData", Context.MODE_PRIVATE);
    }

    /**
     * Negative amounts are ignored and the stored balance stays as it was. For example,
     * setWallet(-500) after setWallet(2000) keeps 2000, while setWallet(0) is stored.
     */
    public void setWallet(int wallet) {
        if (wallet >= 0) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("wallet", wallet);
            // commit writes synchronously and returns a success flag, which is not checked here.
            editor.commit();
        }
    }

    public int getWallet() {
        return preferences.getInt("wallet", 0);
    }

    public void setToken(String token) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("token", token);
        editor.commit();
    }

    public String getToken() {
        // Null means no token has been saved, or the file was cleared.
        return preferences.getString("token", null);
    }

    public void setMainActivityShowing(boolean isMainActivityShowing) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("MainActivityShowing", isMainActivityShowing);
        editor.commit();
    }

    public boolean isMainActivityShowing() {
        return preferences.getBoolean("MainActivityShowing", false);
    }

    public void setPhoneNumberEnteredForCode(String number) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("PhoneNumberEnteredForCode", number);
        editor.commit();
    }

    public void setName(String name) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("name", name);
        editor.commit();
    }

    public String getName() {
        // Defaults to an empty string, unlike token and id, which default to null.
        return preferences.getString("name", "");
    }

    public void setEmail(String email) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("email", email);
        editor.commit();
    }

    public void setAddress(String address) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("address", address);
        editor.commit();
    }

    public String getPhoneNumberEnteredForCode() {
        return preferences.getString("PhoneNumberEnteredForCode", null);
    }

    /**
     * No method of this class writes this key, so it returns null unless the key is already
     * present in the file.
     */
    public String getInviteNumberEnteredForCode() {
        return preferences.getString("InviteNumberEnteredForCode", null);
    }

    public void setRegisterState(int state) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("RegisterState", state);
        editor.commit();
    }

    public int getRegisterState() {
        // Returns 0 both before any registration state has been saved and after clear.
        return preferences.getInt("RegisterState", 0);
    }

    public void setId(String id) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("id", id);
        editor.commit();
    }

    public String getId() {
        return preferences.getString("id", null);
    }

    public void setNotifyToken(String notifyToken) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("notify_token", notifyToken);
        editor.commit();
    }

    public String getNotifyToken() {
        return preferences.getString("notify_token", null);
    }

    public void setTravelId(String travelId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("travel_id", travelId);
        editor.commit();
    }

    public String getTravelId() {
        return preferences.getString("travel_id", null);
    }

    public void setTravelState(String travelState) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("travel_state", travelState);
        editor.commit();
    }

    public String getTravelState() {
        return preferences.getString("travel_state", null);
    }

    public void setNotifyId(int notifyId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("notifyId", notifyId);
        editor.commit();
    }

    public int getNotifyId() {
        // Returns 0 when no notification id has been stored.
        return preferences.getInt("notifyId", 0);
    }

    public void setUpdateCount(int updateCount) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("update_count", updateCount);
        editor.commit();
    }

    public int getUpdateCount() {
        return preferences.getInt("update_count", 0);
    }

    public void setUpdatePackageName(String updatePackageName) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("update_package_name", updatePackageName);
        editor.commit();
    }

    public String getUpdatePackageName() {
        // The update keys default to an empty string rather than null, so callers test for
        // emptiness.
        return preferences.getString("update_package_name", "");
    }

    public void setUpdateSize(String updateSize) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("update_size", updateSize);
        editor.commit();
    }

    public String getUpdateSize() {
        return preferences.getString("update_size", "");
    }

    public void setUpdateHash(String updateHash) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("update_hash", updateHash);
        editor.commit();
    }

    public String getUpdateHash() {
        return preferences.getString("update_hash", "");
    }
    public void setUserPic(String userPic) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("user_pic", userPic);
        editor.commit();
    }

    public String getUserPic() {
        return preferences.getString("user_pic", "");
    }

    /**
     * Reopens "appData" and removes every key in a single commit. Afterwards wallet, token,
     * travel, update and profile values all read back as their defaults.
     */
    public void clear() {
        preferences = context.getSharedPreferences("appData",
                Context.MODE_PRIVATE);
        preferences.edit()
                .clear()
                .commit();


    }

    public void setInviteCode(String inviteCode) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("invite_code", inviteCode);
        editor.commit();
    }

    public String getInviteCode() {
        // Returns an empty string when no invite code has been saved.
        return preferences.getString("invite_code", "");
    }

}
