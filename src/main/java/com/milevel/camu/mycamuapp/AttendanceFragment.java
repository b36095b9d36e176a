/*
 * Shows a student's attendance summary and per-type attendance logs in a swipe-to-refresh list.
 * The GetAttendance task posts the current student's progression as JSON, stores the returned
 * Attendance on the application object, and then showData builds the adapter, the list of
 * attendance types and the first rows. Building the type list starts an AbsenceLogTask, and each
 * type picked later through an AttendanceSelectionEvent starts another one. Each such task clears
 * earlier log rows and appends the returned AttendanceLog items. Both tasks report through integer
 * codes, where only 100 counts as success, and the fragment's fields hold all state they share.
 */
package com.milevel.camu.mycamuapp;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.milevel.camu.mycamuapp.adapters.AttendanceLogRecyclerAdapter;
import com.milevel.camu.mycamuapp.animator.CustomRecyclerAnimation;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.github.kevinsawicki.http.HttpRequest;
import com.milevel.camu.mycamuapp.events.AttendanceSelectionEvent;
import com.milevel.camu.mycamuapp.models.Attendance;
import com.milevel.camu.mycamuapp.models.AttendanceLog;
import com.milevel.camu.mycamuapp.models.AttendanceType;
import com.milevel.camu.mycamuapp.models.Progression;
import com.milevel.camu.mycamuapp.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AttendanceFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

	private static String TAG = "AttendanceFragment";
	/**
	 * Shared application object; it holds the current user, the progression and the last fetched
	 * Attendance that the tasks read and write.
	 */
	MyCamuApplication myCamuApp = MyCamuApplication.getInstance();
	Constants constants = new Constants();
	/**
	 * Set from myCamuApp in showData; null until a GetAttendance call succeeds.
	 */
	Attendance attendanceData;
	AttendanceLogRecyclerAdapter attendanceLogRecyclerAdapter;
	TextView txtSemester, txtAcademicYear;
	RecyclerView recyclerView;
	View txtMSg;
	ProgressBar mProgressBar;
	ArrayAdapter<String> subjectSpinnerAdapter;
	LinearLayout rootLayout;
	Progression progression;
	/**
	 * Passed to each new adapter in showData, which replaces it with a fresh list first.
	 */
	List<Object> recyclerArrayList = new ArrayList<>();
	LinearLayoutManager llm;
	private String user_id;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private FirebaseAnalytics mFirebaseAnalytics;
	FloatingActionButton fabBtn;
	/**
	 * Spinner position handed to the adapter; setAttendanceTypeText overwrites it with the index
	 * of the first subject entry.
	 */
	int spinnerSelection = 1;

    public AttendanceFragment() {
        // Required empty public constructor
    }

    public static AttendanceFragment newInstance(String param1, String param2) {
        AttendanceFragment fragment = new AttendanceFragment();
        return fragment;
    }

	/**
	 * Built together with newAttendanceTypeStringList, so position n in one list matches position
	 * n in the other; onEvent relies on this.
	 */
	List<AttendanceType> newAttendanceTypeList;
	List<String> newAttendanceTypeStringList;
    /**
     * JSON body for the next log request; AbsenceLogTask copies it in onPreExecute.
     */
    String attendanceLogPostQuery;
    List<AttendanceLog> attendanceLogList = new ArrayList<>();
    /**
     * Latest started log task; older tasks check this in onPostExecute and drop their results.
     */
    AbsenceLogTask currentLogTask;

	private void showError(){
	    if(isAdded())
	        showSnackBar(getResources().getString(R.string.err_oops_something_went_wrong), getResources().getString(R.string.reg_ok));
    }

    private void showSnackBar(String msg, String btnText){
	    if(isAdded()) {
            Snackbar.make(rootLayout, msg, Snackbar.LENGTH_LONG)
                    .setAction(btnText, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    })
                    .show();
        }
    }

	/**
	 * Row order is an Attendance row first, only when getIsPerAttPrst is true, then a blank
	 * AttendanceType row; removeAllLogItemFromRecyclerView's start index of 2 or 1 depends on this
	 * layout.
	 */
	public void addDefaultRecyclerItems(){
        if(attendanceData.getIsPerAttPrst())
            addToRecyclerView(attendanceData);
        addToRecyclerView(new AttendanceType());
    }

	
	/**
	 * Appends to the adapter's own item list. The insert notification is sent only when
	 * recyclerArrayList holds at least one item.
	 */
	public void addToRecyclerView(Object t){
        attendanceLogRecyclerAdapter.recyclerItems.add(t);
		if((recyclerArrayList.size()-1) >= 0)
			attendanceLogRecyclerAdapter.notifyItemInserted(attendanceLogRecyclerAdapter.recyclerItems.size()-1);
	}

	/**
	 * measure(1, 1) gives the layout a size before it is first laid out, and the posted runnable
	 * shows the refresh indicator on the UI thread after pending layout work.
	 */
	public void forceSwipeRefresh() {
		mSwipeRefreshLayout.measure(1, 1);
		mSwipeRefreshLayout.post(new Runnable() {
			@Override public void run() {
				mSwipeRefreshLayout.setRefreshing(true);
			}
		});
	}

    /**
     * Copies the progression fields one by one. When getIsFE is true, CmProgID takes the
     * progression's _id instead of its own CmProgID, and the copy is serialized with Gson as the
     * GetAttendance body. It needs progression to be non-null, which makeAttendanceRequest checks
     * before the task runs.
     */
    public String getAttendancePostQuery(){
        Progression progressionData = new Progression();
        progressionData.setInId(progression.getInId());
        progressionData.setPrID(progression.getPrID());
        progressionData.setCrID(progression.getCrID());
        progressionData.setDeptID(progression.getDeptID());
        progressionData.setSemID(progression.getSemID());
        progressionData.setSecID(progression.getSecID());
        progressionData.setAcYr(progression.getAcYr());
        progressionData.setAcyrFrDt(progression.getAcyrFrDt());
        progressionData.setAcyrToDt(progression.getAcyrToDt());
        progressionData.setStuID(progression.getStuID());
        progressionData.setIsFE(progression.getIsFE());
        if(progression.getIsFE()){
            progressionData.setCmProgID(progression.get_id());
        }else{
            progressionData.setCmProgID(progression.getCmProgID());
        }

        Gson gson = new Gson();
        return gson.toJson(progressionData, Progression.class);
    }

	public String getUser_id() {
		return user_id;
	}

    /**
     * Builds the log request from the chosen type plus the current progression, with the same isFE
     * rule for CmProgID as getAttendancePostQuery. The query is cleared first so that a missing
     * progression leaves no stale body. Without a progression the task is never started and an
     * error snackbar is shown.
     */
    public void makeAttendanceLogRequest(AttendanceType type){

        attendanceLogPostQuery = null;

        AbsenceLogTask task = new AbsenceLogTask();

        progression = myCamuApp.getProgessionForCurrentStudent();

        if(progression!=null) {

            AttendanceLogRequest attendanceRequestData = new AttendanceLogRequest();
            attendanceRequestData.setSubID(type.getSubID());
            attendanceRequestData.setAttenTy(type.getAttenTy());
            attendanceRequestData.setInId(progression.getInId());
            attendanceRequestData.setPrID(progression.getPrID());
            attendanceRequestData.setCrID(progression.getCrID());
            attendanceRequestData.setDeptID(progression.getDeptID());
            attendanceRequestData.setSemID(progression.getSemID());
            attendanceRequestData.setSecID(progression.getSecID());
            attendanceRequestData.setAcYr(progression.getAcYr());
            attendanceRequestData.setAcyrFrDt(progression.getAcyrFrDt());
            attendanceRequestData.setAcyrToDt(progression.getAcyrToDt());
            attendanceRequestData.setStuID(progression.getStuID());
            attendanceRequestData.setIsFE(progression.getIsFE());
            attendanceRequestData.setCmProgID(progression.getCmProgID());
            if(progression.getIsFE()){
                attendanceRequestData.setCmProgID(progression.get_id());
            }

            Gson gson = new Gson();
            attendanceLogPostQuery = gson.toJson(attendanceRequestData, AttendanceLogRequest.class);

            // Recorded before execution so that any earlier task still running will ignore its
            // result.
            currentLogTask = task;
            // executeOnExecutor runs onPreExecute right away on this thread, so the task copies
            // attendanceLogPostQuery before another call can replace it.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else{
            showError();
        }
    }

	/**
	 * Refreshes the header texts from the progression and starts the fetch. When no progression
	 * exists, nothing runs, and a pending swipe indicator stays as it is.
	 */
	public void makeAttendanceRequest(){

		GetAttendance task = new GetAttendance();

		progression = myCamuApp.getProgessionForCurrentStudent();

		if(progression!=null) {
			txtAcademicYear.setText(progression.getAcYrNm());
			txtSemester.setText(progression.getSemName());

			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

    /**
     * Appends every fetched log. When the result is null or empty, it appends a single null entry
     * instead. After a user selection it scrolls to position 2, which is the first row after the
     * summary and type rows when both exist.
     */
    public void onAttendanceLogGot(){

        if (attendanceLogList != null && attendanceLogList.size()>0){
            for (AttendanceLog log:
                attendanceLogList) {
                addToRecyclerView(log);
            }
        }else{
           addToRecyclerView(null);
        }

        if(isScrollDown) {
            scrollToPosition(2);
            isScrollDown = false;
        }

    }

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// Remembers which user's data is shown so that onResume can detect a user switch.
		if(myCamuApp.getCurrentUser()!=null && myCamuApp.getCurrentUser().get_id()!=null)
			setUser_id(myCamuApp.getCurrentUser().get_id());
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		//inflate layout
		View view = inflater.inflate(R.layout.fragment_attendance, container, false);
        rootLayout = (LinearLayout)view.findViewById(R.id.attendanceLinearLayout);
		txtAcademicYear = (TextView)view.findViewById(R.id.txtAcademicYear);
		txtSemester = (TextView)view.findViewById(R.id.txtSemester);
		recyclerView = (RecyclerView)view.findViewById(R.id.attendanceLogsRecyclerList);
        mProgressBar = (ProgressBar)view.findViewById(R.id.progress_circular);
		txtMSg = view.findViewById(R.id.linearErrormsg);
		// The message stays visible until GetAttendance starts and hides it.
		txtMSg.setVisibility(View.VISIBLE);

		//init
		llm = new LinearLayoutManager(getActivity());
		llm.setOrientation(LinearLayoutManager.VERTICAL);

		mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorAccent, R.color.green_complete);
		// A pull gesture calls onRefresh, which refetches everything through
		// makeAttendanceRequest.
		mSwipeRefreshLayout.setOnRefreshListener(this);
		fabBtn = (FloatingActionButton) view.findViewById(R.id.fabBtn);
		fabBtn.setImageDrawable(new IconicsDrawable(getActivity(), GoogleMaterial.Icon.gmd_list).colorRes(R.color.colorPrimaryIcon));
		fabBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The detail screen opens only after a successful fetch has set attendanceData.
				if(attendanceData!=null)
					startActivity(new Intent(getActivity(), AttendanceDetailActivity.class).putExtra("attendance", attendanceData));
			}
		});
		fabBtn.show();
        //make request
		makeAttendanceRequest();

		return view;
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
	}

    /**
     * Set by a user selection and consumed once by onAttendanceLogGot, so the automatic first log
     * load does not scroll.
     */
    boolean isScrollDown = false;

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(AttendanceSelectionEvent event){
        isScrollDown = true;
        AttendanceType attendanceType = newAttendanceTypeList.get(event.getPosition());
        List<String> type = new ArrayList<>();
        type.add(attendanceType.getCode());

        attendanceType.setAttenTy(type);
        if (attendanceType.getCode().equals("DayAtt") || attendanceType.getCode().equals("MornAtt") || attendanceType.getCode().equals("AftnAtt")){
            attendanceType.setSubID(null);
        }
        makeAttendanceLogRequest(attendanceType);
	}

	@Override
	public void onPause() {
        super.onPause();
        // Paired with the register call in onResume so that selection events reach this fragment
        // only while it is resumed.
        EventBus.getDefault().unregister(this);
	}

	@Override
	public void onRefresh() {
		makeAttendanceRequest();
	}

	@Override
    public void onResume() {
        super.onResume();
		EventBus.getDefault().register(this);

		// Refetches only when a different user is now signed in; the same user keeps the data
		// already loaded.
		if(myCamuApp.getCurrentUser()!=null && !myCamuApp.getCurrentUser().get_id().equals(getUser_id())){
			setUser_id(myCamuApp.getCurrentUser().get_id());
			//make request
			makeAttendanceRequest();
		}

		mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
		Bundle bundle = null;
		mFirebaseAnalytics.logEvent("ATTENDANCE_LIST", bundle);
    }

	/**
	 * Start index 2 skips the Attendance and AttendanceType rows when getIsPerAttPrst is true, and
	 * 1 skips only the AttendanceType row. Rows are removed from the end backwards so that the
	 * remaining indices stay valid. For example, with 5 items and a start of 2, indices 4, 3 and 2
	 * are checked, and any summary or type rows among them are kept.
	 */
	public void removeAllLogItemFromRecyclerView(){
        int itemCount = attendanceLogRecyclerAdapter.getItemCount();
        int startIndex;
        if(attendanceData.getIsPerAttPrst()) startIndex = 2; else startIndex = 1;

        if (itemCount > startIndex) {
            for(int i=itemCount-1; i >= startIndex; i--) {
                if (!(attendanceLogRecyclerAdapter.recyclerItems.get(i) instanceof Attendance) && !(attendanceLogRecyclerAdapter.recyclerItems.get(i) instanceof AttendanceType)) {
                    attendanceLogRecyclerAdapter.recyclerItems.remove(i);
                    attendanceLogRecyclerAdapter.notifyItemRemoved(i);
                }
            }
            attendanceLogRecyclerAdapter.notifyDataSetChanged();
        }
	}

	public void scrollToPosition(int pos){
        recyclerView.smoothScrollToPosition(pos);
	}

	/**
	 * For per-attendance data, the spinner lists the known session types first, then one PerAtt
	 * entry per subject named "code - name". For example, types [MornAtt, DayAtt, X] and two
	 * subjects give morning, day, subject1, subject2. Without per-attendance data, one request
	 * covers all three session codes and the lists stay empty.
	 */
	public void setAttendanceTypeText(){

		newAttendanceTypeList = new ArrayList<>();
		newAttendanceTypeStringList = new ArrayList<>();
		String attendanceTypeString;

		if(attendanceData.getIsPerAttPrst()) {
			int i = 0;
			for (AttendanceType type : attendanceData.getAttenTy()) {

				AttendanceType newType = new AttendanceType();
				newType.setCode(type.getCode());
				newType.setSubID(type.getCode());

                // Maps each session code to a label slot. Unknown codes get -1, keep a null name,
                // and are dropped below.
                switch (type.getCode()) {
                    case "MornAtt":
                        i=0;
                        break;
                    case "AftnAtt":
                        i=1;
                        break;
                    case "DayAtt":
                        i=2;
                        break;
                    default:
                        i=-1;
                        break;
                }

                switch (i) {
                    case 0:
                        attendanceTypeString = getResources().getString(R.string.morning_attendance);
                        newType.setName(attendanceTypeString);
                        break;
                    case 1:
                        attendanceTypeString = getResources().getString(R.string.afternoon_attendance);
                        newType.setName(attendanceTypeString);
                        break;
                    case 2:
                        attendanceTypeString = getResources().getString(R.string.day_attendance);
                        newType.setName(attendanceTypeString);
                        break;
                }

                if(newType.getName()!=null) {
                    newAttendanceTypeStringList.add(newType.getName());
                    newAttendanceTypeList.add(newType);
                }

            }

            for(int j=0; j < attendanceData.getSubjectList().size(); j++){
                AttendanceType newType = new AttendanceType();

                newType.setCode("PerAtt");
                newType.setName(attendanceData.getSubjectList().get(j).getSubjCd() + " - "+ attendanceData.getSubjectList().get(j).getSubjNm());
                newType.setSubID(attendanceData.getSubjectList().get(j).getSubjId());
                newAttendanceTypeStringList.add(newType.getName());
                newAttendanceTypeList.add(newType);

                // Only the first subject triggers the initial log request; the others wait for a
                // user selection.
                if (j == 0){
                    List<String> type = new ArrayList<>();
                    type.add(newType.getCode());
                    newType.setAttenTy(type);
                    spinnerSelection = newAttendanceTypeList.indexOf(newType);
                    makeAttendanceLogRequest(newType);
                }

            }

            // Replaces the server's type list with the rebuilt one, so later code sees the named
            // entries.
            attendanceData.setAttenTy(newAttendanceTypeList);
        }else{
            AttendanceType newType = new AttendanceType();
            List<String> type = new ArrayList<>();
            type.add("DayAtt");
            type.add("MornAtt");
            type.add("AftnAtt");
            newType.setAttenTy(type);
            makeAttendanceLogRequest(newType);
        }
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	/**
	 * setAttendanceTypeText must run before the adapter is built, because it fills the spinner
	 * strings and spinnerSelection. Its log request clears rows on the previous adapter, if one
	 * exists. Its result is posted and therefore arrives after this method has created and filled
	 * the new adapter.
	 */
	public void showData(){
		attendanceData = myCamuApp.getAttendance();
		if(attendanceData != null && getActivity()!=null) {
			fabBtn.show();
			recyclerArrayList = new ArrayList<>();
            setAttendanceTypeText();
			subjectSpinnerAdapter = new ArrayAdapter<String>(myCamuApp.getApplicationContext(),
					R.layout.spinner_item, newAttendanceTypeStringList);
            subjectSpinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
			attendanceLogRecyclerAdapter = new AttendanceLogRecyclerAdapter(getActivity(), subjectSpinnerAdapter, recyclerArrayList, spinnerSelection);
            recyclerView.setAdapter(attendanceLogRecyclerAdapter);
            recyclerView.setLayoutManager(llm);
            recyclerView.setItemAnimator(new CustomRecyclerAnimation());
            recyclerView.setFocusable(true);
            //add default
			addDefaultRecyclerItems();
		}else{
			fabBtn.hide();
			txtMSg.setVisibility(View.VISIBLE);
		}
	}

	//---------------
	// INNER CLASSES
	//---------------

    public class AbsenceLogTask extends AsyncTask<String, Integer, Integer> {

        /**
         * Snapshot of the request body and the parsed result. They are kept per task so that
         * overlapping tasks do not mix data.
         */
        private String postQuery;
        private List<AttendanceLog> logList;

        @Override
        protected void onPreExecute() {
            attendanceLogList = new ArrayList<>();
            postQuery = attendanceLogPostQuery;
            if(attendanceLogRecyclerAdapter!=null)
                removeAllLogItemFromRecyclerView();
            // The progress bar stays visible until the latest task finishes. Superseded tasks
            // return early in onPostExecute without hiding it.
            mProgressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... params) {

            // Result codes: 100 means success, 0 means the response lacked output or data, -1
            // means a general or runtime error or a non-OK HTTP status, -2 means no network, and
            // -3 means an HTTP request exception.
            if (NetworkUtil.isInternetAvailable()) {
                int gen_err = -1;
                int task_succ = 100;
                int data_err = 0;
                int network_err = -2;
                int httpRequestError = -3;

                try {
                    int response = -1;

                    HttpRequest request = HttpRequest.post(constants.getPOST_ABSENCE_LOG_URL())
                            .header("token", "YOUR_API_TOKEN")
                            .contentType("application/json")
                            .send(postQuery);

                    // Expects a JSON body shaped as {"output": {"data": [...]}}, which Gson maps
                    // onto AttendanceLogWrapper and AttendanceLogOutput.
                    if (request.ok()) {

                        Gson gson = new GsonBuilder().create();
                        AttendanceLogWrapper wrapper = gson.fromJson(request.body(), AttendanceLogWrapper.class);

                        if(wrapper!=null){

                            if(wrapper.getOutput() != null) {

                                if((wrapper.getOutput().getData() != null)) {
                                    logList = wrapper.getOutput().getData();
                                    response = task_succ;
                                }else
                                    response = data_err;
                            }else
                                response = data_err;
                        }else
                            response = data_err;

                    }

                    return response;

                } catch (HttpRequest.HttpRequestException exception) {
                    exception.printStackTrace();
                    return httpRequestError;
                } catch (RuntimeException e){
                    e.printStackTrace();
                }

                return gen_err;

            }else {

                return -2;
            }

        }

        @Override
        protected void onPostExecute(Integer response) {

            // A result from any task other than the latest is discarded, so that fast repeated
            // selections cannot append stale logs.
            if (this != currentLogTask)
                return;
            // On failure, logList is still null here, so attendanceLogList becomes null.
            attendanceLogList = logList;
            mProgressBar.setVisibility(View.GONE);

            // Only the success code 100 is greater than 1; every error code shows the generic
            // snackbar.
            if ( response > 1) {
                onAttendanceLogGot();
            }else {

                showError();
            }
            super.onPostExecute(response);
        }
    }

	public class GetAttendance extends AsyncTask<String, Integer, Integer> {

		@Override
		protected void onPreExecute() {
			txtMSg.setVisibility(View.GONE);
			// Clears the cached attendance first, so a failed fetch leaves null and showData hides
			// the button.
			myCamuApp.setAttendance(null);
			forceSwipeRefresh();
		}

		@Override
		protected Integer doInBackground(String... strings) {

			if (NetworkUtil.isInternetAvailable()) {
				int gen_err = -1;
				int task_succ = 100;
				int data_err = 0;
				int network_err = -2;
				int httpRequestError = -3;

				try {
					int response = -1;
					String message;

					// If the fragment has already lost its activity, the task returns -1 without
					// sending anything.
					if(getActivity()==null){
						return response;
					}else{
						message = AttendanceFragment.this.getAttendancePostQuery();
					}

					HttpRequest request = HttpRequest.post(constants.getPOST_GET_ATTENDANCE())
							.header("token", "YOUR_API_TOKEN")
							.contentType("application/json")
							.useCaches(false)
							.send(message);

					if (request.ok()) {

						Gson gson = new GsonBuilder().create();
						AttendanceWrapper wrapper = gson.fromJson(request.body(), AttendanceWrapper.class);

						if(wrapper!=null){

							if(wrapper.getOutput() != null) {

								if((wrapper.getOutput().getData() != null)) {
									// The cached attendance is what showData later reads through
									// myCamuApp.getAttendance().
									myCamuApp.setAttendance(wrapper.getOutput().getData());
									response = task_succ;
								}else
									response = data_err;
							}else
								response = data_err;
						}else
							response = data_err;

					}

					return response;

				} catch (HttpRequest.HttpRequestException exception) {
					exception.printStackTrace();
					return httpRequestError;
				} catch (RuntimeException e){
					e.printStackTrace();
				}

				return gen_err;

			}else {

                NetworkUtil.showNetworkNotAvailable(getActivity());
				return -2;
			}

		}

		@Override
		protected void onPostExecute(Integer response) {

			// The indicator stops whatever the outcome. On success, showData rebuilds the whole
			// list, but only while the fragment still has a context.
			mSwipeRefreshLayout.setRefreshing(false);

			if ( response > 1) {
				txtMSg.setVisibility(View.GONE);
				if(getContext()!=null)
					showData();
			}else {

				fabBtn.hide();
				txtMSg.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Gson targets for the attendance response, {"output": {"data": {...}}}; a missing level
	 * yields null and the data error code.
	 */
	public class AttendanceWrapper {
		AttendanceOutput output;

		public AttendanceOutput getOutput() {return output;}
	}

	public class AttendanceOutput {
		Attendance data;

		public Attendance getData() {return data;}

		public void setData(Attendance data) {
			this.data = data;
		}
	}

	/**
	 * Gson targets for the log response, where data is a list of AttendanceLog.
	 */
	public class AttendanceLogWrapper {
        AttendanceLogOutput output;

        public AttendanceLogOutput getOutput() {return output;}
    }

    public class AttendanceLogOutput {
        List<AttendanceLog> data;

        public List<AttendanceLog> getData() {return data;}

        public void setData(List<AttendanceLog> data) {
            this.data = data;
        }
    }

    /**
     * Request body for the absence log. Gson uses these field names as JSON keys unchanged, so
     * renaming a field changes the key sent to the server.
     */
    public class AttendanceLogRequest {
        private String InId;
        private String PrID;
        private String CrID;
        private String DeptID;
        private String SemID;
        private String SecID;
        private String AcYr;
        private String AcyrFrDt;
        private String AcyrToDt;
        private String StuID;
        private String SubID;
        private List<String> AttenTy;
        private boolean isFE;
        private String CmProgID;

        public void setAcYr(String acYr) {
            AcYr = acYr;
        }

        public void setAcyrFrDt(String acyrFrDt) {
            AcyrFrDt = acyrFrDt;
        }

        public void setAcyrToDt(String acyrToDt) {
            AcyrToDt = acyrToDt;
        }

        public void setAttenTy(List<String> attenTy) {
            AttenTy = attenTy;
        }

        public void setCmProgID(String cmProgID) {
            CmProgID = cmProgID;
        }

        public void setCrID(String crID) {
            CrID = crID;
        }

        public void setDeptID(String deptID) {
            DeptID = deptID;
        }

        public void setInId(String inId) {
            InId = inId;
        }

        public void setIsFE(boolean isFE) {
            this.isFE = isFE;
        }

        public void setPrID(String prID) {
            PrID = prID;
        }

        public void setSecID(String secID) {
            SecID = secID;
        }

        public void setSemID(String semID) {
            SemID = semID;
        }

        public void setStuID(String stuID) {
            StuID = stuID;
        }

        public void setSubID(String subID) {
            SubID = subID;
        }
    }


}
