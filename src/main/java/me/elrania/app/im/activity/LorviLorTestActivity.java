/*
 * Builds a QA screen that loads offer test cases from the app's asset folder, lets the tester pick
 * one from a spinner, and replays its data into the offer manager. On first use,
 * enumerateTestCases walks each folder under "lorvilor", reads its offer, message, duplicate-name
 * and auto-launch files, and appends one OfferDetail per folder to the shared static
 * OfferCache.offerList. setupTestCaseSpinner then lists those cases by name and restores
 * OfferCache.currentOffer. Selecting a case pushes its data into LorviLorManager and
 * LorviLorDatabase and refreshes the text fields. The complete-offer button turns the selected
 * case's web message JSON into CompleteOfferData records.
 */
package me.elrania.app.im.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import app.lorvilor.LorviLorDatabase;
import app.lorvilor.LorviLorManager;
import app.ralravik.data.OfferCache;
import app.ralravik.data.OfferDetail;
import app.res.dimen.ViewIds;
import app.res.dimen.LayoutRes;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import common.util.ExceptionFormatter;
import me.elrania.app.im.datatype.AutoLaunchOffer;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.secretary.CompleteOfferData;
import me.elrania.app.im.lorvilor.DTLorviLorObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LorviLorTestActivity extends DTActivity implements View.OnClickListener {

    /**
     * Bound in onCreate before enumerateTestCases runs, because several loader methods call
     * setText on these fields while the test cases are being read.
     */
    public EditText sponsorPayText;
    public EditText aarkiText;
    public EditText nativeXText;
    public EditText webMessagesText;
    public Button offerCompleteButton;
    public Button runTestButton;
    public Spinner testCaseSpinner;

    /**
     * Static bridge so the anonymous spinner listener can reach the instance method; it only
     * forwards the call.
     */
    public static void selectTestCase(LorviLorTestActivity obj, OfferDetail testCaseInfo) {
        obj.handleTestCaseSelected(testCaseInfo);
    }

    /**
     * Spinner positions line up one-to-one with OfferCache.offerList indices because the name list
     * is built in the same order, so the listener can index the cache directly with the selected
     * position.
     */
    public final void setupTestCaseSpinner() {
        List<String> caseName = new ArrayList<String>();

        for (OfferDetail offerDetail : OfferCache.offerList) {
            caseName.add(offerDetail.testCaseName);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, caseName);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        testCaseSpinner.setAdapter(adapter);

        testCaseSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The selection is stored in the static OfferCache.currentOffer, which
                        // outlives this activity and is used by onClick and by the next
                        // setupTestCaseSpinner call.
                        OfferDetail value = OfferCache.offerList.get(position);
                        OfferCache.currentOffer = value;
                        selectTestCase(LorviLorTestActivity.this, value);
                        DTLog.d("LorviLorTestActivity", "onItemSelected position = " + position + " select test case = " + OfferCache.currentOffer.testCaseName);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }

                });

        // Restores the earlier choice by matching test case names rather than object identity,
        // falling back to position 0 when nothing was chosen or no name matches.
        int selectPosition = 0;
        if (OfferCache.currentOffer != null) {
            for (int i = 0; i < OfferCache.offerList.size(); i++) {
                if (OfferCache.offerList.get(i).testCaseName.equals(OfferCache.currentOffer.testCaseName)) {
                    selectPosition = i;
                    DTLog.d("LorviLorTestActivity", "found current test case name = " + OfferCache.currentOffer.testCaseName + " index = " + i);
                    break;
                }
            }
        }

        // The listener is attached before this call, so when the Spinner reports the restored
        // position it reaches handleTestCaseSelected.
        testCaseSpinner.setSelection(selectPosition);
    }

    public final void handleTestCaseSelected(OfferDetail offerDetail) {
        DTLog.d("LorviLorTestActivity", "handleTestCaseSelected testCaseName = " + offerDetail.testCaseName);

        // The three provider text fields are refreshed only when the case has a non-null
        // sponsorPayOffers string, but their contents come from the manager's providers, not from
        // the strings held in offerDetail. Each offer becomes one "name reward" line.
        if (offerDetail.sponsorPayOffers != null) {
            String result = "";
            for (DTLorviLorObject item : LorviLorManager.getInstance().getOfferKeyProvider().getOffers()) {
                result += item.getName() + " " + item.getReward() + "\n";
            }
            sponsorPayText.setText(result);

            result = "";
            for (DTLorviLorObject item : LorviLorManager.getInstance().getAarkiProvider().getOffers()) {
                result += item.getName() + " " + item.getReward() + "\n";
            }
            aarkiText.setText(result);

            result = "";

            // The third field collects three provider lists: the first section has no heading, the
            // next two are headed, so the text reads first list, blank lines, heading, second
            // list, and so on.
            for (DTLorviLorObject item : LorviLorManager.getInstance().getOfferSyncHelper().getOffers()) {
                result += item.getName() + " " + item.getReward() + "\n";
            }

            result += "\n\nGrowMobiel: \n";
            for (DTLorviLorObject item : LorviLorManager.getInstance().getOfferHelper().getOffers()) {
                result += item.getName() + " " + item.getReward() + "\n";
            }

            result += "\n\nSupersonic: \n";
            for (DTLorviLorObject item : LorviLorManager.getInstance().getOfferConfig().getOffers()) {
                result += item.getName() + " " + item.getReward() + "\n";
            }
            nativeXText.setText(result);
        }
        // Set even when webMessagesData is null, since loadWebMessagesData returns null for a
        // missing asset.
        webMessagesText.setText(offerDetail.webMessagesData);

        // A null list leaves whatever duplicate-name list the manager already held and only logs
        // an error.
        if (offerDetail.duplicateOfferNames != null) {
            LorviLorManager.getInstance().setDuplicatedOfferNameList(offerDetail.duplicateOfferNames);
        } else {
            DTLog.e("LorviLorTestActivity", "duplicate offer name list is null");
        }

        // Unlike the duplicate names, the auto-launch list is passed on and saved without a null
        // check, so a case whose asset failed to parse hands null to both calls.
        LorviLorManager.getInstance().setAutoLaunchOffers(offerDetail.autoLaunchOffers);
        LorviLorDatabase.getInstance().saveAutoLaunchOfferList(offerDetail.autoLaunchOffers, null);
    }

    /**
     * Reads the whole asset into one buffer sized by available() and decodes it as UTF-8; a
     * missing file makes open throw an IOException, which is logged and turned into a null return.
     */
    public final String loadSponsorPayOffers(String testCasePath) {

        DTLog.d("LorviLorTestActivity", "sponsor offer data path = " + testCasePath);

        String sponsorPayData = null;
        try {
            // testCasePath must end with a slash, because file names are appended directly, for
            // example "lorvilor/caseA/" plus "sponsorpay_offers".
            InputStream is = getAssets().open(testCasePath + "sponsorpay_offers");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            sponsorPayData = new String(buffer, "UTF-8");
            // Side effect: the raw file text is also shown in the field, and
            // handleTestCaseSelected later overwrites it.
            sponsorPayText.setText(sponsorPayData);
            is.close();

            DTLog.d("LorviLorTestActivity", "sponsorPayData = " + sponsorPayData);
        } catch (IOException e) {
            DTLog.e("LorviLorTestActivity", "Exception e = " + ExceptionFormatter.format(e));
            return null;
        }

        return sponsorPayData;
    }

    /**
     * Second variant of the same file set; it does not touch the UI, and any read failure yields
     * null.
     */
    public final String loadSponsorPayOffers2(String testCasePath) {

        String sponsorPayData = null;
        try {
            InputStream is = getAssets().open(testCasePath + "sponsorpay_offers_2");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            sponsorPayData = new String(buffer, "UTF-8");
            is.close();
        } catch (IOException e) {
            DTLog.e("LorviLorTestActivity", "Exception e = " + ExceptionFormatter.format(e));
            sponsorPayData = null;
        }

        return sponsorPayData;
    }

    /**
     * Shared reader used by the two supersonic loaders; it catches every Exception, prints the
     * stack trace and returns null.
     */
    public final String readAssetFile(String testCasePath, String fileName) {

        String content = null;
        try {
            InputStream is = getAssets().open(testCasePath + fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            content = new String(buffer, "UTF-8");
            is.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

        return content;
    }

    public final String loadSupersonicOffers(String testCasePath) {
        return readAssetFile(testCasePath, "supersonic_offers");
    }

    public final String loadSupersonicOffers2(String testCasePath) {
        return readAssetFile(testCasePath, "supersonic_offers2");
    }


    /**
     * Writes the raw text into its field, and so does loadAarkiOffers2. Because enumerateTestCases
     * calls this one first, the field ends up showing the second file when both exist, or this
     * file when the second is missing, since a failed open skips setText.
     */
    public final String loadAarkiOffers(String testCasePath) {

        String aarkiData = null;
        try {
            InputStream is = getAssets().open(testCasePath + "aarki_offers");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            aarkiData = new String(buffer, "UTF-8");
            aarkiText.setText(aarkiData);
            is.close();
        } catch (IOException e) {
            DTLog.e("LorviLorTestActivity", "Exception e = " + ExceptionFormatter.format(e));
            return null;
        }

        return aarkiData;
    }

    public final String loadAarkiOffers2(String testCasePath) {

        String aarkiData = null;
        try {
            InputStream is = getAssets().open(testCasePath + "aarki_offers2");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            aarkiData = new String(buffer, "UTF-8");
            aarkiText.setText(aarkiData);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return aarkiData;
    }

    /**
     * Reads the asset without updating any field; any Exception, not only IOException, is logged
     * and gives null.
     */
    public final String loadNativeXOffers(String testCasePath) {

        String nativeXData = null;
        try {
            InputStream is = getAssets().open(testCasePath + "nativex_offers");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            nativeXData = new String(buffer, "UTF-8");
            is.close();
        } catch (Exception e) {
            DTLog.e("LorviLorTestActivity", "Exception e = " + ExceptionFormatter.format(e));
            return null;
        }

        return nativeXData;
    }

    public final String loadNativeXOffers2(String testCasePath) {

        String nativeXData = null;
        try {
            InputStream is = getAssets().open(testCasePath + "nativex_offers2");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            nativeXData = new String(buffer, "UTF-8");
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return nativeXData;
    }

    public final String loadGrowOffers(String testCasePath) {

        String growData = null;
        try {
            InputStream is = getAssets().open(testCasePath + "grow_offers");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            growData = new String(buffer, "UTF-8");
            is.close();
        } catch (Exception e) {
            DTLog.e("LorviLorTestActivity", "Exception e = " + ExceptionFormatter.format(e));
            return null;
        }

        return growData;
    }

    public final String loadGrowOffers2(String testCasePath) {

        String growData = null;
        try {
            InputStream is = getAssets().open(testCasePath + "grow_offers2");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            growData = new String(buffer, "UTF-8");
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return growData;
    }


    /**
     * Also shows the raw text in the web message field; the returned string is later parsed by
     * onClick as a JSON object with an "offers" array.
     */
    public final String loadWebMessagesData(String testCasePath) {

        String webMessageData = null;
        try {
            InputStream is = getAssets().open(testCasePath + "web_messages_data");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            webMessageData = new String(buffer, "UTF-8");
            webMessagesText.setText(webMessageData);
            is.close();
        } catch (IOException e) {
            DTLog.e("LorviLorTestActivity", "Exception e = " + ExceptionFormatter.format(e));
            return null;
        }

        return webMessageData;
    }

    /**
     * Expects a JSON array of objects with "offerName" and a "nameList" array, and turns each into
     * one list headed by the offer name. For example [{"offerName":"A","nameList":["B","C"]}]
     * gives [[A, B, C]].
     */
    public final ArrayList<ArrayList<String>> loadDuplicateOfferNames(String testCasePath) {
        ArrayList<ArrayList<String>> duplicateOfferNameList = new ArrayList<ArrayList<String>>();

        try {
            InputStream is = getAssets().open(testCasePath + "duplicate_offer_name");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            String jsonStr = new String(buffer, "UTF-8");
            is.close();

            JSONArray jsonArray = new JSONArray(jsonStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                ArrayList<String> offerNameList = new ArrayList<String>();
                JSONObject offerObject = jsonArray.getJSONObject(i);
                String offerName = offerObject.getString("offerName");
                offerNameList.add(offerName);
                DTLog.d("LorviLorTestActivity", "offerName = " + offerName);

                JSONArray nameArray = offerObject.getJSONArray("nameList");
                for (int j = 0; j < nameArray.length(); j++) {
                    String nameAlias = nameArray.getString(j);
                    DTLog.d("LorviLorTestActivity", "nameAlias = " + nameAlias);
                    offerNameList.add(nameAlias);
                }

                duplicateOfferNameList.add(offerNameList);
            }

        } catch (Exception e) {
            // Any failure, including a missing file, a missing key or a later bad entry, discards
            // the lists built so far and returns null instead of a partial result.
            return null;
        }

        return duplicateOfferNameList;
    }

    /**
     * Each array element must carry "offerName", "packageName" and an integer "adType"; for
     * example {"offerName":"X","adType":2,"packageName":"p"} becomes one AutoLaunchOffer with
     * those three fields.
     */
    public final ArrayList<AutoLaunchOffer> loadAutoLaunchOffers(String testCasePath) {
        ArrayList<AutoLaunchOffer> autoLaunchOfferList = new ArrayList<AutoLaunchOffer>();

        try {
            InputStream is = getAssets().open(testCasePath + "auto_launch_offer");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            String jsonStr = new String(buffer, "UTF-8");
            is.close();

            JSONArray jsonArray = new JSONArray(jsonStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject offerObject = jsonArray.getJSONObject(i);
                String offerName = offerObject.getString("offerName");
                int adType = offerObject.getInt("adType");
                String packageName = offerObject.getString("packageName");

                AutoLaunchOffer autoLaunchOffer = new AutoLaunchOffer();
                autoLaunchOffer.adType = adType;
                autoLaunchOffer.offerName = offerName;
                autoLaunchOffer.packageName = packageName;
                autoLaunchOfferList.add(autoLaunchOffer);
            }

        } catch (Exception e) {
            // As with the duplicate names, one bad element makes the whole result null.
            return null;
        }

        return autoLaunchOfferList;
    }


    /**
     * Only logs the current offer through its toString; no test is run here.
     */
    public final void runTestCase() {
        DTLog.d("LorviLorTestActivity", "Begin run test case name = " + OfferCache.currentOffer);
    }

    @Override
    public void onClick(View view) {
        // Clears the manager's offer state, then feeds each entry of the selected case's "offers"
        // array to handleOfferComplete, stamped with the current time.
        if (view.getId() == ViewIds.btn_test_offer_complete) {
            LorviLorManager.getInstance().resetOfferState();
            String testData = OfferCache.currentOffer.webMessagesData;
            DTLog.d("LorviLorTestActivity", "Test offer complete data = " + testData);

            try {
                JSONObject jsonObject = new JSONObject(testData);
                JSONArray jsonArray = jsonObject.getJSONArray("offers");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject offerObject = jsonArray.getJSONObject(i);

                    CompleteOfferData completeOfferData = new CompleteOfferData();
                    // The same "credits" integer is stored twice, as a string for setCredits and
                    // as an int for setBc; for {"credits":5,"adType":1} that is "5", 5 and ad type
                    // 1.
                    completeOfferData.setCredits(String.valueOf(offerObject.getInt("credits")));
                    completeOfferData.setBc(offerObject.getInt("credits"));
                    completeOfferData.setAdType(offerObject.getInt("adType"));
                    completeOfferData.setCompleteTime(System.currentTimeMillis());
                    LorviLorManager.getInstance().handleOfferComplete(completeOfferData);
                }

            } catch (JSONException e) {
                // Entries before a malformed one have already been delivered to the manager when
                // this exception is caught; the rest are skipped.
                e.printStackTrace();
            }
        } else if (view.getId() == ViewIds.btn_run_test) {
            runTestCase();
        }
    }

    /**
     * Fills the static cache only once per process: if any test case is already cached, it returns
     * at once, so reopening the activity reuses the parsed data.
     */
    public final void enumerateTestCases() {
        if (OfferCache.offerList.size() > 0) {
            DTLog.d("LorviLorTestActivity", "enumateTestCase test case data has generated");
            return;
        }

        try {
            // Each entry under lorvilor is treated as one test case. The path ends with a
            // slash so file names can be appended directly.
            String[] test_cases = getAssets().list("lorvilor");
            // No test cases are added when listing yields null, and the spinner then shows an
            // empty list.
            if (test_cases == null) {
                return;
            }

            OfferDetail offerDetail = null;
            String testCasePath = null;

            for (int i = 0; i < test_cases.length; i++) {
                String testCase = test_cases[i];
                // Trailing slash is what every loader relies on when it appends its file name.
                testCasePath = "lorvilor/" + testCase + "/";
                DTLog.d("LorviLorTestActivity", "enumateTestCase case name = " + testCase + " testCasepath = " + testCasePath);

                offerDetail = new OfferDetail();

                // load the offer data of this test case
                offerDetail.testCaseName = testCase;
                // Every loader runs for every case; a file that is absent simply leaves its field
                // null.
                offerDetail.sponsorPayOffers = loadSponsorPayOffers(testCasePath);
                offerDetail.sponsorPayOffers2 = loadSponsorPayOffers2(testCasePath);

                offerDetail.aarkiOffers = loadAarkiOffers(testCasePath);
                offerDetail.aarkiOffers2 = loadAarkiOffers2(testCasePath);

                offerDetail.nativeXOffers = loadNativeXOffers(testCasePath);
                offerDetail.nativeXOffers2 = loadNativeXOffers2(testCasePath);

                offerDetail.growOffers = loadGrowOffers(testCasePath);
                offerDetail.growOffers2 = loadGrowOffers2(testCasePath);

                offerDetail.supersonicOffers = loadSupersonicOffers(testCasePath);
                offerDetail.supersonicOffers2 = loadSupersonicOffers2(testCasePath);

                offerDetail.webMessagesData = loadWebMessagesData(testCasePath);

                offerDetail.duplicateOfferNames = loadDuplicateOfferNames(testCasePath);

                offerDetail.autoLaunchOffers = loadAutoLaunchOffers(testCasePath);

                // Cases are appended in the order the asset listing returns them, which fixes
                // their spinner positions.
                OfferCache.offerList.add(offerDetail);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Views are bound before enumerateTestCases because loaders write into the text fields,
        // and the spinner is set up last so it lists the freshly cached cases.
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.activity_lorvilor_test);

        sponsorPayText = (EditText) findViewById(ViewIds.tv_sponsorpay_offer);
        aarkiText = (EditText) findViewById(ViewIds.tv_aarki_offer);
        nativeXText = (EditText) findViewById(ViewIds.tv_nativex_offer);
        webMessagesText = (EditText) findViewById(ViewIds.tv_web_offline_message);

        offerCompleteButton = (Button) findViewById(ViewIds.btn_test_offer_complete);
        offerCompleteButton.setOnClickListener(this);

        testCaseSpinner = (Spinner) findViewById(ViewIds.lorvilor_testcase_spinner);

        runTestButton = (Button) findViewById(ViewIds.btn_run_test);
        runTestButton.setOnClickListener(this);

        enumerateTestCases();
        setupTestCaseSpinner();

    }

}
