/*
 * Hosts the enrollment screens and holds enrollment state in public static fields, so any class
 * that reads them sees the values set elsewhere in the process until they are changed. On creation
 * it fills its container with the enrolled-list fragment. Two static checks test the selected
 * semester's dates with the isPastDate and isFutureDate helpers and record a blocking message when
 * a window is closed. The checks only switch their flags to false, so a flag stays false until
 * other code sets it back.
 */
package com.milevel.camu.mycamuapp.studentenrollment;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.milevel.camu.mycamuapp.R;
import com.milevel.camu.mycamuapp.models.SemConfig;
import com.milevel.camu.mycamuapp.util.MyCamuUtils;

import java.util.HashMap;

public class StudentEnrollmentActivity extends AppCompatActivity {



   /**
    * These are static rather than per instance, so they outlive any single activity instance,
    * including one that is destroyed and recreated.
    */
   public static Float stuCrdts = 0.0f;
    public static Float stuFreeCrdts= 0.0f;

    public static Float FreeElectMaxCred = 0.0f;

    /**
     * Starts as null rather than zero, unlike the credit fields above.
     */
    public static Float minCr = null;
    public static Boolean isAutoApr = false;
    public static String CnfltCk = "Y";


    public static Boolean canEnroll = true;
    public static Boolean canWithdraw = true;

    public static Boolean canCancelWarn = false;

    public static Boolean impact = false;

    public static Boolean isFullRegAllowed = true;
    public static Boolean isOthRegAllowed = true;


    /**
     * Holds the message from the last failing check in isEnrollmentTimeExpired, and stays null
     * until a check fails.
     */
    public static String reason = null;

    public static String reasonWithdraw = null;
    public static String cancelWarnReason = null;

    public static String infoMsg = null;
    public static String enrollInfoMsg = null;


    public static String fullDrptDt = null;
    public static String fullDrpCycDt = null;

    /**
     * While this is null, both time checks skip every date test and just return the current flag.
     */
    public static SemConfig selectedSemConfig;
    public static String PlanID;
    public static int Mcps;

    public static Boolean isCanEnrollInCycle = true;
    public static Boolean isDrpAllSb = false;
    public static HashMap<String, String> selectedEnrollTypeList;

    public static String[] selectedEnrollTypeListCodes;


    public static String selectedEnrollType;


    /**
     * Returns canEnroll, so true means enrollment is still open. The checks run in order and each
     * failing one overwrites reason, so the last failure wins. For example, if both the preview
     * date and the start date lie ahead, reason ends up as the start-date message.
     */
    public static boolean isEnrollmentTimeExpired(){

        if(selectedSemConfig != null && MyCamuUtils.isPastDate(selectedSemConfig.getEnrlLDt())){
            canEnroll = false;
            reason = "Oops! cannot enroll as last date for enrollment was over";
        }
        // Check preview date
        if(selectedSemConfig != null && selectedSemConfig.getPrEnDt() != null && MyCamuUtils.isFutureDate(selectedSemConfig.getPrEnDt())){
            canEnroll = false;
            reason = "Oops! cannot enroll, preview period";
        }

        // Check start date
        if(selectedSemConfig != null && selectedSemConfig.getEnrlStDt() != null && MyCamuUtils.isFutureDate(selectedSemConfig.getEnrlStDt())){
            canEnroll = false;
            reason = "Oops! enrollment starts from : "+ MyCamuUtils.getDisplayDateString(selectedSemConfig.getEnrlStDt());
        }


        // Check last enroll cycle date
        if(selectedSemConfig != null && selectedSemConfig.getEnrlCDt() != null && MyCamuUtils.isPastDate(selectedSemConfig.getEnrlCDt())){
            canEnroll = false;
            reason = "Oops! withdrawal ended on : "+ MyCamuUtils.getDisplayDateString(selectedSemConfig.getEnrlCDt());
        }


        return canEnroll;
    }


    /**
     * Returns canWithdraw, which is true while withdrawal is still allowed. Only the last enroll
     * cycle date is tested.
     */
    public static boolean isWithdrawTimeExpired(){


        // Check last enroll cycle date
        if(selectedSemConfig != null && MyCamuUtils.isPastDate(selectedSemConfig.getEnrlCDt())){
            canWithdraw = false;
            reasonWithdraw = "Oops! withdrawal ended on : "+ MyCamuUtils.getDisplayDateString(selectedSemConfig.getEnrlCDt());
        }

        return canWithdraw;
    }


    private void loadEnrolledListFragment(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        EnrolledListFragment enrolledListFragment = new EnrolledListFragment();
        // replace removes any fragment already in the container before adding the new one.
        fragmentTransaction.replace(R.id.fagLoader, enrolledListFragment);
        fragmentTransaction.commit();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_enrollment);

        loadEnrolledListFragment();

    }

}
