/*
 * Static helpers used across the app: date and time conversion between the server timestamp
 * pattern and several display patterns, password and URL-component checks, grouping bills into
 * per-category summaries, small dialog, navigation and keyboard actions, choosing a payment
 * screen, and turning a picked or captured image into a JPEG file that is uploaded in the
 * background. All the date methods share the static formatters declared below, so a time zone set
 * by one method stays in force for every later call. The upload path runs getPictureFilePath,
 * which reads the image through getBitmapFromUri or the camera extras, then
 * compressBitmapAndStore, then a multipart POST whose JSON reply is parsed with Gson. Success is
 * announced through EventBus with a PhotoUploadedEvent carrying the returned id.
 */
package com.milevel.camu.mycamuapp.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.milevel.camu.mycamuapp.BillPaymentWebIntermediateActivity;
import com.milevel.camu.mycamuapp.Constants;
import com.milevel.camu.mycamuapp.MainActivity;
import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.RazorPaymentActivity;
import com.milevel.camu.mycamuapp.StudentProfileActivity;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.events.PhotoUploadedEvent;
import com.milevel.camu.mycamuapp.models.Bill;
import com.milevel.camu.mycamuapp.models.BillOutstandingPayer;
import com.milevel.camu.mycamuapp.models.GroupBillingCategoryWise;
import com.milevel.camu.mycamuapp.models.PaymentGateWays;
import com.milevel.camu.mycamuapp.models.PyrOutStdng;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class MyCamuUtils {

    /**
     * The trailing 'Z' is a quoted literal, so the zone used comes from the formatter itself, not
     * from the text. getDisplayTimeString and both getDisplay24TimeFormat overloads set this
     * shared instance to UTC, and later callers such as isFutureDate and getDisplayDateString then
     * also parse in UTC.
     */
    private static MyCamuSimpleDateFormat serverDateFormat = new MyCamuSimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    /**
     * Renders dates like 05-Mar-2021 and is also the input pattern for getServerDateFormat(String)
     * and parseDisplayDateFormat.
     */
    private static MyCamuSimpleDateFormat displayDateFormat = new MyCamuSimpleDateFormat("dd-MMM-yyyy");
    private static MyCamuSimpleDateFormat displayTime = new MyCamuSimpleDateFormat("hh:mm a");
    private static MyCamuSimpleDateFormat display24Time = new MyCamuSimpleDateFormat("HH:mm");
    private static MyCamuSimpleDateFormat dateMonthYearFormat = new MyCamuSimpleDateFormat("dd-MM-yyyy");
    private static MyCamuSimpleDateFormat yearMonthDateFormat = new MyCamuSimpleDateFormat("yyyy-MM-dd");
    private static MyCamuSimpleDateFormat displaySystemDateFormat = new MyCamuSimpleDateFormat("d MMM yyyy");
    private static MyCamuSimpleDateFormat displayCurrentSystemFormat = new MyCamuSimpleDateFormat("d MMM yyyy HH:mm a");

    /**
     * Parses a display date such as "05-Mar-2021" and re-emits it in the server pattern at
     * midnight of that day, in the server formatter's current zone. A ParseException yields an
     * empty string instead of propagating.
     */
    public static String getServerDateFormat (String date) {
        try {
            Date displayDate = displayDateFormat.parse(date);
            return serverDateFormat.format(displayDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Any exception thrown while formatting is caught, so callers receive an empty string rather
     * than an error.
     */
    public static String getServerDateFormat (Date date) {
        try {
            return serverDateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The input must be in yyyy-MM-dd form, so "2021-03-05" becomes "05-Mar-2021". Null input
     * skips parsing and returns an empty string, as does an unparseable value.
     */
    public static String getDisplayDateFormat (String date) {
        try {
            if (date != null) {
                Date serverDate = yearMonthDateFormat.parse(date);
                return displayDateFormat.format(serverDate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getDisplayDateFormat (Date date) {
        try {
            return displayDateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Produces yyyy-MM-dd text, for example "2021-03-05", or an empty string if formatting throws.
     */
    public static String formatYearMonthDate (Date date) {
        try {
            return yearMonthDateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns null rather than throwing when the text does not match dd-MMM-yyyy, so callers must
     * check for null.
     */
    public static Date parseDisplayDateFormat (String date) {
        try {
            return displayDateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Expects dd-MM-yyyy text such as "05-03-2021". Failure gives null.
     */
    public static Date parseDateMonthYearFormat (String date) {
        try {
            return dateMonthYearFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True only when the parsed timestamp is strictly after the current moment. An equal instant,
     * unparseable text or any exception all give false.
     */
    public static boolean isFutureDate(String date)  {
        try {
            Date serverDate = serverDateFormat.parse(date);
            Date current = new Date();

            if(current.compareTo(serverDate) < 0)
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Mirror of isFutureDate: true only when the timestamp lies strictly before now, and false on
     * equality or on any failure.
     */
    public static boolean isPastDate (String date) {

        try {
            Date serverDate = serverDateFormat.parse(date);
            Date current = new Date();
            if (current.compareTo(serverDate) > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Both zones are set before parsing, so a UTC server time converts to device-local time. On a
     * device at UTC+5:30, "2021-03-05T08:30:00.000Z" becomes "02:00 PM". These zone settings stay
     * on the shared formatters after the call returns.
     */
    public static String getDisplayTimeString(String value) {
        serverDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        displayTime.setTimeZone(TimeZone.getDefault());
        try {
            Date date = serverDateFormat.parse(value);
            return displayTime.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same conversion as getDisplayTimeString but in 24-hour form, so the example above gives
     * "14:00".
     */
    public static String getDisplay24TimeFormat(String value) {
        serverDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        display24Time.setTimeZone(TimeZone.getDefault());

        try {
            Date date = serverDateFormat.parse(value);
            return display24Time.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Formats an existing Date in the device's default zone. As a side effect, the shared server
     * formatter is also switched to UTC for later callers.
     */
    public static String getDisplay24TimeFormat(Date date) {
        serverDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        display24Time.setTimeZone(TimeZone.getDefault());

        try {
            return display24Time.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Converts a server timestamp to dd-MMM-yyyy. The calendar day shown depends on whatever zone
     * serverDateFormat currently holds, since it is not set here. Null or unparseable input gives
     * an empty string.
     */
    public static String getDisplayDateString(String value) {

        if (value != null) {
            try {
                Date date = serverDateFormat.parse(value);
                return displayDateFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return "";
        } else {
            return "";
        }
    }

    /**
     * The lookaheads require at least one letter, one digit and one of the symbols #?!@$%^&*-
     * anywhere in the text, and the total length must be at least 8. So "abcd1234!" passes, while
     * "abcd1234" fails for lack of a symbol. A null password makes matcher() throw a
     * NullPointerException.
     */
    public static boolean isValidPassword(String password){
        Pattern pattern;
        Matcher matcher;
        final String Pass_Pattern = "^(?=.*?[A-Za-z])(?=.*?[0-9])(?=.*?[#?!@$%^&*-]).{8,}$";

        pattern = Pattern.compile(Pass_Pattern);
        matcher = pattern.matcher(password);
        return matcher.matches();
    }

    /**
     * Builds a file-name stamp such as 05-03-21-14-30-00. Two captures within the same second get
     * the same name, and the later write replaces the earlier file.
     */
    private static String getDateString(){
        String formattedDate = "";
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yy-HH-mm-ss");
        formattedDate = format.format(date);
        return formattedDate;
    }

    /**
     * URLEncoder applies form encoding, and the replacements adjust it to JavaScript's
     * encodeURIComponent output. Spaces become %20 instead of +, and ! ' ( ) ~ stay literal, so "a
     * b(c)" becomes "a%20b(c)". If UTF-8 were unsupported, the raw string would be returned
     * unchanged.
     */
    public static String encodeURIComponent(String s) {
        String result;
        try {
            result = URLEncoder.encode(s, "UTF-8")
                    .replace("+", "%20")
                    .replace("%21", "!")
                    .replace("%27", "'")
                    .replace("%28", "(")
                    .replace("%29", ")")
                    .replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            result = s;
        }

        return result;
    }

    /**
     * Buckets the bills by a key, then builds one GroupBillingCategoryWise per bucket.
     * billCategory "BLS" produces totals, a per-payer breakdown and a settlement status; "BPS"
     * produces payable totals and pre-selects every bill. Any other value, or a null or empty
     * list, returns an empty list. An exception such as a non-numeric amount is logged to
     * Crashlytics, and the categories built up to that point are returned.
     */
    public static List<GroupBillingCategoryWise> getGroupWiseBillingCtegory(List<Bill> masterBillingList, Context context, int billStatus, String billCategory, boolean fromMultipleSelection) {

        List<GroupBillingCategoryWise> billModuleCategoryList = new ArrayList<>();

        if (masterBillingList != null && masterBillingList.size() > 0) {
            try {

                // group bills by group category id (multiple selection) or by item category
                LinkedHashMap<String, List<Bill>> hashMap = new LinkedHashMap<>();
                // LinkedHashMap keeps keys in first-seen order, so the output categories follow
                // the order of the input bills.
                for (Bill bill : masterBillingList) {

                    // With multiple selection, bills are keyed by group category id, and a null id
                    // falls into the "OTHERS" bucket. Otherwise they are keyed by item category,
                    // where null is an ordinary key shared by all such bills.
                    String billGroupID = fromMultipleSelection ? bill.getBillGrpCtgryId() != null ? bill.getBillGrpCtgryId() : "OTHERS" : bill.getBillItemCtgry();
                    if (hashMap.containsKey(billGroupID)) {
                        List<Bill> list = hashMap.get(billGroupID);
                        if (list != null)
                            list.add(bill);
                    } else {
                        List<Bill> list = new ArrayList<>();
                        list.add(bill);
                        hashMap.put(billGroupID, list);
                    }
                }

                if (billCategory != null && billCategory.equals("BLS")) {
                    for (String key : hashMap.keySet()) {

                        // Category names and ids are copied from the first bill in the bucket, on
                        // the assumption that all bills in a bucket share them.
                        if (hashMap.get(key) != null && hashMap.get(key).size() > 0) {

                            GroupBillingCategoryWise billingModuleCategory = new GroupBillingCategoryWise();
                            List<BillOutstandingPayer> payers = new ArrayList<>();
                            billingModuleCategory.setBillItemCtgryNm(hashMap.get(key).get(0).getBillItemCtgryNm());
                            billingModuleCategory.setBillItemCtgry(hashMap.get(key).get(0).getBillItemCtgry());
                            if (fromMultipleSelection) {
                                if (hashMap.get(key).get(0).getBillGrpCtgryId() != null)
                                    billingModuleCategory.setBillGrpCtgryId(hashMap.get(key).get(0).getBillGrpCtgryId());

                                if (hashMap.get(key).get(0).getBillGrpCtgryNm() != null)
                                    billingModuleCategory.setBillGrpCtgryNm(hashMap.get(key).get(0).getBillGrpCtgryNm());
                                else
                                    billingModuleCategory.setBillGrpCtgryNm("OTHERS");
                            }
                            int noOfPaidSchedules = 0;
                            boolean inProgressAvailable = false;
                            for (int p = 0; p < hashMap.get(key).size(); p++) {
                                if (hashMap.get(key).get(p) != null) {
                                    // A null schedule status throws here, which abandons the
                                    // remaining grouping through the outer catch.
                                    if (hashMap.get(key).get(p).getSchdStatus().equals("C"))
                                        noOfPaidSchedules = noOfPaidSchedules + 1;

                                    // Cancelled ("C") schedules add to neither the total nor the
                                    // payable amount, unless billStatus is 5, in which case every
                                    // schedule counts. An "IP" online payment state is only
                                    // noticed on schedules that pass this test.
                                    if (!hashMap.get(key).get(p).getSchdStatus().equals("C") || billStatus == 5) { //cancel schedules does not add into total or payable
                                        // Amounts go through Integer.parseInt, so a decimal string
                                        // such as "100.50" throws and ends the whole method. The
                                        // BPS branch below parses pending amounts as doubles
                                        // instead.
                                        billingModuleCategory.setTtlSchdlAmnt(billingModuleCategory.getTtlSchdlAmnt() + Integer.parseInt(hashMap.get(key).get(p).getSchdAmount()));
                                        billingModuleCategory.setPybleOtStdng(billingModuleCategory.getPybleOtStdng() + Integer.parseInt(hashMap.get(key).get(p).getPendingAmount()));

                                        if (hashMap.get(key).get(p).getOnPaySt() != null && hashMap.get(key).get(p).getOnPaySt().equals("IP"))
                                            inProgressAvailable = true;

                                    }

                                    // Collects the outstanding-payer entries of every bill in the
                                    // bucket into one flat list, which is then regrouped by payer.
                                    if (hashMap.get(key).get(p).getOutstandingPayer() != null && hashMap.get(key).get(p).getOutstandingPayer().size() > 0) {
                                        for (int k = 0; k < hashMap.get(key).get(p).getOutstandingPayer().size(); k++) {
                                            payers.add(hashMap.get(key).get(p).getOutstandingPayer().get(k));
                                        }
                                    }
                                }
                            }

                            if (payers.size() > 0) {
                                // group payers by payer id
                                LinkedHashMap<String, List<BillOutstandingPayer>> payerHashMap = new LinkedHashMap<>();
                                // Groups payer entries by payer id in first-seen order, so one
                                // PyrOutStdng is produced per distinct payer.
                                for (BillOutstandingPayer payer : payers) {
                                    String payerID = payer.getPayerId();
                                    if (payerHashMap.containsKey(payerID)) {
                                        List<BillOutstandingPayer> list = payerHashMap.get(payerID);
                                        if (list != null)
                                            list.add(payer);
                                    } else {
                                        List<BillOutstandingPayer> list = new ArrayList<>();
                                        list.add(payer);
                                        payerHashMap.put(payerID, list);
                                    }
                                }


                                List<PyrOutStdng> pyrOutStdngList = new ArrayList<>();
                                for (String pyrID : payerHashMap.keySet()) {

                                    PyrOutStdng pyrOutStdng = new PyrOutStdng();
                                    // The payer name is taken from the first entry for that id.
                                    pyrOutStdng.setPayerNm(payerHashMap.get(pyrID).get(0).getPayerNm());

                                    if (payerHashMap.get(pyrID) != null && payerHashMap.get(pyrID).size() > 0) {
                                        for (int p = 0; p < payerHashMap.get(pyrID).size(); p++) {

                                            // Paid and refund amounts are summed for every entry.
                                            // The to-pay and amount totals are added only under
                                            // the cancellation condition that follows.
                                            pyrOutStdng.setTtlPaidAmnt(pyrOutStdng.getTtlPaidAmnt() + Integer.parseInt(payerHashMap.get(pyrID).get(p).getPaid()));

                                            if (!hashMap.get(key).get(p).getSchdStatus().equalsIgnoreCase("C") || billStatus == 5) {
                                                pyrOutStdng.setTtlToPay(pyrOutStdng.getTtlToPay() + Integer.parseInt(payerHashMap.get(pyrID).get(p).getToPay()));
                                                pyrOutStdng.setTtlAmnt(pyrOutStdng.getTtlAmnt() + Integer.parseInt(payerHashMap.get(pyrID).get(p).getAmt()));

                                            }

                                            pyrOutStdng.setTtlRefund(pyrOutStdng.getTtlRefund() + Integer.parseInt(payerHashMap.get(pyrID).get(p).getRefund()));

                                        }
                                        pyrOutStdngList.add(pyrOutStdng);

                                    }
                                }
                                billingModuleCategory.setPyrOutStdng(pyrOutStdngList);
                            }

                            // Status precedence: any in-progress schedule gives "IP". Otherwise,
                            // when billStatus is 5 or every schedule in the bucket is "C", the
                            // result is cancelled. Otherwise it depends on the totals: total 1000
                            // with payable 0 gives "S", payable 400 gives "PS", payable 1000 gives
                            // "U", and payable above the total gives "C".
                            if (inProgressAvailable) {
                                billingModuleCategory.setCtgryStatus("IP");
                            } else {
                                if (billStatus != 5 && (hashMap.get(key) == null || noOfPaidSchedules != hashMap.get(key).size())) {
                                    if (billingModuleCategory.getPybleOtStdng() == 0) {
                                        billingModuleCategory.setCtgryStatus("S");
                                        billingModuleCategory.setPymntStatus(context.getResources().getString(R.string.bill_settled));
                                    } else if (billingModuleCategory.getTtlSchdlAmnt() > billingModuleCategory.getPybleOtStdng()) {
                                        billingModuleCategory.setCtgryStatus("PS");
                                        billingModuleCategory.setPymntStatus(context.getResources().getString(R.string.bill_part_settled));
                                    } else if (billingModuleCategory.getTtlSchdlAmnt() == billingModuleCategory.getPybleOtStdng()) {
                                        billingModuleCategory.setCtgryStatus("U");
                                        billingModuleCategory.setPymntStatus(context.getResources().getString(R.string.bill_unpaid));
                                    } else {
                                        billingModuleCategory.setCtgryStatus("C");
                                        billingModuleCategory.setPymntStatus(context.getResources().getString(R.string.bill_cancelled));
                                    }
                                } else {
                                    billingModuleCategory.setCtgryStatus("C");
                                    billingModuleCategory.setPymntStatus(context.getResources().getString(R.string.bill_cancelled));
                                }
                            }

                            // Cancelled categories are dropped unless billStatus is 5, which keeps
                            // every category whatever its status.
                            if ((billingModuleCategory.getCtgryStatus() != null && !billingModuleCategory.getCtgryStatus().equals("C")) || billStatus == 5)
                                billModuleCategoryList.add(billingModuleCategory);
                        }
                    }
                }

                // Builds payment-ready categories. Every bill is pre-selected with its full
                // pending amount as the amount to pay.
                if (billCategory != null && billCategory.equals("BPS")) {
                    for (String key : hashMap.keySet()) {
                        if (hashMap.get(key) != null && hashMap.get(key).size() > 0) {

                            GroupBillingCategoryWise billingModuleCategory = new GroupBillingCategoryWise();
                            billingModuleCategory.setBillItemCtgryNm(hashMap.get(key).get(0).getBillItemCtgryNm());
                            billingModuleCategory.setBillItemCtgry(hashMap.get(key).get(0).getBillItemCtgry());
                            if (fromMultipleSelection) {
                                if (hashMap.get(key).get(0).getBillGrpCtgryId() != null)
                                    billingModuleCategory.setBillGrpCtgryId(hashMap.get(key).get(0).getBillGrpCtgryId());

                                if (hashMap.get(key).get(0).getBillGrpCtgryNm() != null)
                                    billingModuleCategory.setBillGrpCtgryNm(hashMap.get(key).get(0).getBillGrpCtgryNm());
                                else
                                    billingModuleCategory.setBillGrpCtgryNm("OTHERS");

                                // Under multiple selection the category starts as not online, and
                                // is raised to "Y" below if any of its bills is online.
                                billingModuleCategory.setIsOnlineFee("N");
                            }
                            if (!fromMultipleSelection) {
                                billingModuleCategory.setIsOnlineFee(hashMap.get(key).get(0).getIsOnlineFee());
                            }

                            // The flag is taken from the first bill only.
                            billingModuleCategory.setBlItRs(hashMap.get(key).get(0).isBlItRs());
                            for (int p = 0; p < hashMap.get(key).size(); p++) {

                                if (hashMap.get(key).get(p) != null) {

                                    // A null schedule status is treated as not counted here,
                                    // rather than throwing as in the BLS branch.
                                    if ((hashMap.get(key).get(p) != null && hashMap.get(key).get(p).getSchdStatus() != null && !hashMap.get(key).get(p).getSchdStatus().equalsIgnoreCase("C")) || billStatus == 5) {

                                        billingModuleCategory.setTtlSchdlAmnt(billingModuleCategory.getTtlSchdlAmnt() + Integer.parseInt(hashMap.get(key).get(p).getSchdAmount()));
                                    }

                                    // The pending amount is parsed as a double and truncated, so
                                    // "250.75" adds 250 to the three totals, while setAmnt below
                                    // keeps 250.75. Pending amounts of cancelled schedules are
                                    // included too.
                                    int pendingAmount = (int) Double.parseDouble(hashMap.get(key).get(p).getPendingAmount());
                                    billingModuleCategory.setTtlOtStdng(billingModuleCategory.getTtlOtStdng() + pendingAmount);
                                    billingModuleCategory.setTtlPndng(billingModuleCategory.getTtlPndng() + pendingAmount);
                                    billingModuleCategory.setTtlPyblAmnt(billingModuleCategory.getTtlPyblAmnt() + pendingAmount);

                                    // Mutates the caller's Bill objects: each gets its full
                                    // pending amount pre-filled and is marked selected.
                                    hashMap.get(key).get(p).setAmnt(Double.parseDouble(hashMap.get(key).get(p).getPendingAmount()));
                                    hashMap.get(key).get(p).setSelected(true);

                                    if (fromMultipleSelection && hashMap.get(key).get(p).getIsOnlineFee() != null && hashMap.get(key).get(p).getIsOnlineFee().equals("Y")) {
                                        billingModuleCategory.setIsOnlineFee(hashMap.get(key).get(p).getIsOnlineFee());
                                    }

                                    // Each bill overwrites this flag, so the last bill in the
                                    // bucket decides it.
                                    billingModuleCategory.setStudSrvcBill(hashMap.get(key).get(p).isStudSrvcBill());

                                    // The star marks a group that contains a non-online bill. A
                                    // null online flag throws here under multiple selection. A
                                    // single-bill group has the star cleared again after the loop.
                                    if (fromMultipleSelection && !hashMap.get(key).get(p).getIsOnlineFee().equals("Y"))
                                        billingModuleCategory.setShowStar(true);
                                    // The last non-null rep id in the bucket wins.
                                    if (hashMap.get(key).get(p).getRepId() != null)
                                        billingModuleCategory.setRepId(hashMap.get(key).get(p).getRepId());

                                }
                            }
                            // Stores the bucket's own list, holding the same Bill objects mutated
                            // above.
                            billingModuleCategory.setBlItmDtls(hashMap.get(key));
                            billingModuleCategory.setSelected(true);
                            if (fromMultipleSelection && hashMap.get(key).size() == 1)
                                billingModuleCategory.setShowStar(false);

                            billModuleCategoryList.add(billingModuleCategory);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        return billModuleCategoryList;
    }

    /**
     * The context must be able to show a window, normally an Activity. The positive button opens
     * the clearance page. The negative listener is empty, because AlertDialog buttons dismiss the
     * dialog themselves.
     */
    public static void showClearanceDialog(Context mCon, String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mCon, R.style.DialogTheme);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(mCon.getResources().getString(R.string.more_info), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                gotoClearance(mCon);
                dialog.dismiss();

            }


        });
        builder.setNegativeButton(R.string.drawer_close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    public static void gotoClearance(Context mCon) {
        Intent intent = new Intent(mCon, MainActivity.class);
        // MainActivity receives the localized clearance page title as the "pageToGo" extra, so the
        // value matches only against the same string resource.
        intent.putExtra("pageToGo", mCon.getResources().getString(R.string.page_title_clearance_system));
        mCon.startActivity(intent);

    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // check if no view has focus:
        View v = activity.getCurrentFocus();
        // When nothing has focus, a detached View is used. Its window token is null, so the hide
        // request has no window to act on.
        if (v == null)
            v = new View(activity);

        // Flag 0 requests no special hide behaviour.
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Exactly one gateway whose vendor is "RAZORPAY" opens the Razorpay screen. Several gateways,
     * or a single different vendor, open the web intermediate screen. A null or empty list returns
     * null, which callers must check before starting the activity.
     */
    public static Intent paymentGateWayIntent(Context context, List<PaymentGateWays> paymentGateWays) {
        if (paymentGateWays != null && paymentGateWays.size() > 0) {
            if (paymentGateWays.size() == 1 && paymentGateWays.get(0).getVendor().equals("RAZORPAY"))
                return new Intent(context, RazorPaymentActivity.class);
            else
                return new Intent(context, BillPaymentWebIntermediateActivity.class);
        } else {
            return null;
        }
    }

    /**
     * Handles two result shapes. A content Uri, as from a gallery pick, is decoded and re-encoded
     * as JPEG at the path MediaStore reports for it, replacing that file's contents. A "data"
     * bitmap, as from a camera capture, is written to a new time-stamped file under Pictures.
     * Anything else, or an IOException, gives an empty string.
     */
    private static String getPictureFilePath(Activity activity, Intent intent) {
        if (intent != null) {
            if (intent.getData() != null) {
                try {
                    Bitmap bitmap = getBitmapFromUri(intent, activity);
                    return compressBitmapAndStore(bitmap, getPicturePath(intent, activity));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (intent.getExtras() != null && intent.getExtras().get("data") != null) {
                Bitmap galleryBitmap = (Bitmap) intent.getExtras().get("data");
                return compressBitmapAndStore(galleryBitmap,
                        Environment.getExternalStorageDirectory()
                                + File.separator + "Pictures" + File.separator + getDateString() + ".jpg");
            }
        }
        return "";
    }

    /**
     * Reads the DATA column for the Uri and expects the cursor to hold at least one row. It
     * returns null only when the query gives no cursor.
     */
    private static String getPicturePath(Intent intent, Context contxt) {

        Uri selectedImage = intent.getData();
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = contxt.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            String file = filePathColumn[0];
            int columnIndex = cursor.getColumnIndex(file);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            return picturePath;
        }
        return null;


    }

    /**
     * Decodes the image at full resolution from a read-only descriptor. The descriptor is closed
     * as soon as decoding finishes.
     */
    private static Bitmap getBitmapFromUri(Intent intent, Context contxt) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor =
                contxt.getContentResolver().openFileDescriptor(intent.getData(), "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        parcelFileDescriptor.close();
        return image;
    }

    /**
     * Encodes to JPEG at quality 100 in memory, then writes the bytes to the target file. Failures
     * to create or open the file are only logged, and the path is still returned even if nothing
     * was written. The bitmap is recycled after a successful close, so callers must not draw it
     * afterwards.
     */
    private static String compressBitmapAndStore(Bitmap bitmap, String targetFilePath) {
        byte[] byteData = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byteData = baos.toByteArray();
        File file = new File(targetFilePath);
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (fos != null) {
            try {
                fos.write(byteData);
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                fos.close();
                bitmap.recycle();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return targetFilePath;
    }

    /**
     * onPreExecute shows a cancellable progress dialog on the UI thread. doInBackground prepares
     * the file and posts it. onPostExecute dismisses the dialog and, on success only, posts the
     * uploaded image id to EventBus subscribers.
     */
    public static void uploadImage(Activity mActitvity, Intent data1, Constants constants, Context mContext) {

        new AsyncTask<Void, Void, Boolean>() {
            ProgressDialog progressDialog;
            // Holds the server's id for the uploaded file. It stays empty unless the upload
            // succeeds.
            String PhotoImgID = "";
            UploadWrapper uploadWrapper;

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(mActitvity, R.style.DialogTheme);
                progressDialog.setCancelable(true);
                progressDialog.setMessage("uploading...");
                progressDialog.show();
            }

            @Override
            public Boolean doInBackground(Void... params) {
                // When offline, the user is notified through NetworkUtil and the task returns
                // false, so no event is posted.
                if (NetworkUtil.isInternetAvailable()) {
                    try {
                        String selectedImagePath = getPictureFilePath(mActitvity, data1);

                        if (selectedImagePath != null && selectedImagePath.length() > 0) {
                            // Sends a multipart POST with a "token" header and a single "file"
                            // part named after the local file.
                            HttpRequest request = HttpRequest.post(constants.getURL_GET_UPLOAD_CAMU_ATTACHMENT())
                                    .header("token", "UPLOAD_TOKEN_PLACEHOLDER");
                            File camuFile = new File(selectedImagePath);
                            request.part("file", camuFile.getName(), camuFile);

                            // With this HTTP library, ok() means the response code is exactly 200.
                            // Any other response falls through to a false result.
                            if (request.ok()) {

                                String camuApply = request.body();
                                Gson gson = new Gson();
                                // The JSON is expected in the shape output.data._id. A missing
                                // level throws a NullPointerException, which the catch turns into
                                // a false result.
                                uploadWrapper = gson.fromJson(camuApply, UploadWrapper.class);
                                PhotoImgID = uploadWrapper.getOutput().getData().get_id();
                                return true;
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    NetworkUtil.showNetworkNotAvailable(mActitvity);
                }
                return false;

            }

            @Override
            public void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                // Dismissed on both success and failure, before the event is posted.
                progressDialog.dismiss();
                if (aBoolean) {
                    EventBus.getDefault().post(new PhotoUploadedEvent(PhotoImgID));
                }
            }
        }.execute();
    }

    /**
     * Reformats 24-hour "H:mm" text as 12-hour time, so "14:05" becomes "02:05 PM" and "9:30"
     * becomes "09:30 AM". Unparseable text gives an empty string.
     */
    public static String covert12FTime(String oldTime) {
        DateFormat sdf = new MyCamuSimpleDateFormat("H:mm");
        Date dateObj;

        try {
            dateObj = sdf.parse(oldTime);
            DateFormat newSdf = new MyCamuSimpleDateFormat("hh:mm a");

            return newSdf.format(dateObj);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * Builds a single Date from a server timestamp and an "H:mm" time. For
     * "2021-03-05T00:00:00.000Z" and "14:30", it produces the text "5 Mar 2021 14:30 PM" and
     * parses that back with the combined pattern. The day depends on the shared server formatter's
     * current zone. A null argument or a parse failure returns null.
     */
    public static Date covertSystemDateAndTimeFormat(String eventDate, String eventTime) {
        DateFormat sdf = new MyCamuSimpleDateFormat("H:mm");
        Date dateObj;
        Date formatDate;
        String comparedDate = null;
        if (eventDate != null && eventTime != null) {
            try {
                dateObj = serverDateFormat.parse(eventDate);
                formatDate = sdf.parse(eventTime);
                eventDate = displaySystemDateFormat.format(dateObj);
                DateFormat tf = new MyCamuSimpleDateFormat("HH:mm a");
                eventTime = tf.format(formatDate);
                comparedDate = eventDate + " " + eventTime;
                return displayCurrentSystemFormat.parse(comparedDate);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return null;

    }

    /**
     * Gson target for the upload reply. Field names must match the JSON keys "output", "data" and
     * "_id". The output field uses the StudentProfileActivity types.
     */
    public class UploadWrapper {
        StudentProfileActivity.UploadOutput output;

        public StudentProfileActivity.UploadOutput getOutput() {
            return output;
        }

        public void setOutput(StudentProfileActivity.UploadOutput output) {
            this.output = output;
        }
    }

    /**
     * Gson-mapped holder for the reply's "data" object.
     */
    public class UploadOutput {
        StudentProfileActivity.UploadData data;

        public StudentProfileActivity.UploadData getData() {
            return data;
        }

        public void setData(StudentProfileActivity.UploadData data) {
            this.data = data;
        }

    }

    /**
     * Gson-mapped holder for the uploaded file's "_id" value.
     */
    public class UploadData {
        String _id;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }
    }

}
