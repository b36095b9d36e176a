/*
 * Shows the user's chat groups in a searchable, pull-to-refresh list and opens a group's message
 * screen when a row is tapped. onCreateView binds the views and builds a presenter from
 * MainPresenterImpl and GetGroupNmInteractorImpl, then asks it for data. The presenter answers
 * through the MainChatGroupView callbacks: it toggles the progress bar, shows the empty state,
 * reports a missing network or hands over the group list. setDataToRecyclerView fills in missing
 * last messages from the local database before building the adapter and linking the search box to
 * its filter. onResume and the swipe gesture both resend the same server request, and onDestroy
 * passes destruction on to the presenter.
 */
package com.milevel.camu.mycamuapp;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.milevel.camu.mycamuapp.adapters.ChatGroupRecyclerAdapter;
import com.milevel.camu.mycamuapp.core.MyCamuApplication;
import com.milevel.camu.mycamuapp.models.ChatGroupName;
import com.milevel.camu.mycamuapp.models.GroupChatsMsg;
import com.milevel.camu.mycamuapp.persistence.AppDatabase;
import com.milevel.camu.mycamuapp.presenters.MainPresenterImpl;
import com.milevel.camu.mycamuapp.presenters.RecyclerItemClickListener;
import com.milevel.camu.mycamuapp.util.NetworkUtil;
import com.milevel.camu.mycamuapp.util.PermissionRequester;
import com.milevel.camu.mycamuapp.views.GetGroupNmInteractorImpl;
import com.milevel.camu.mycamuapp.views.MainContract;

import java.util.List;

public class GroupChatListFragment extends Fragment  implements MainContract.MainChatGroupView, SwipeRefreshLayout.OnRefreshListener{

    private ChatGroupRecyclerAdapter chatGroupAdapter;
    private View errorMsg;
    private MainContract.presenter presenter;
    private RecyclerView groupRecyclerView;
    private ProgressBar mprogressBar;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Toolbar toolbar;
    private SearchView groupSearchView;
    private Activity activity;
    private Intent incomingIntent;
    /**
     * The application-wide instance; its context, not the fragment's, is given to the adapter and
     * layout manager in setDataToRecyclerView.
     */
    MyCamuApplication mycamu= MyCamuApplication.getInstance();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_group_chat_list, container, false);

        groupRecyclerView = (RecyclerView)view.findViewById(R.id.groupRecyclerView);
        mprogressBar = (ProgressBar)view.findViewById(R.id.mprogressBar);
        toolbar=(Toolbar)view.findViewById(R.id.groupchatToolbar);
        groupSearchView=(SearchView)view.findViewById(R.id.searchGroup);
        errorMsg = view.findViewById(R.id.linearErrormsg);


        mSwipeRefreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.grup_msg_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        // The fragment is its own refresh listener, so pulling the list down calls onRefresh.
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // The block runs only when the layout holds this toolbar, and it casts the host to
        // AppCompatActivity, so the host must be one.
        if (toolbar!=null){
            toolbar.setTitle(getResources().getString(R.string.title_grp));
            toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.backIcon_color), PorterDuff.Mode.SRC_ATOP);
            ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
            ((AppCompatActivity)getActivity()).getSupportActionBar().setHomeButtonEnabled(true);
            ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);;
        }

        // A new presenter is built each time the view is created, and its request is sent at once;
        // onResume then calls onRefresh, so a first display sends this request twice.
        presenter = new MainPresenterImpl(this, new GetGroupNmInteractorImpl());
        presenter.grupChatRequestDataFromServer();

        return view;
    }


    // Opens the chat only once the media/storage permissions are granted, otherwise asks for the missing one
    private RecyclerItemClickListener recyclerItemClickListener=new RecyclerItemClickListener() {
        @Override
        public void onItemClick(ChatGroupName chatGroup) {
            PermissionRequester reader, writer;
            // On API 33 (TIRAMISU) and up, the two checks are for media images and media audio, so
            // the one named writer holds the audio permission there; below that they are read and
            // write external storage.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                reader = new PermissionRequester(getActivity(), Manifest.permission.READ_MEDIA_IMAGES);
                writer = new PermissionRequester(getActivity(), Manifest.permission.READ_MEDIA_AUDIO);
            } else {
                reader = new PermissionRequester(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
                writer = new PermissionRequester(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (reader.hasPermission() && writer.hasPermission()) {
                Intent intent=new Intent(getActivity(), MessageListActivity.class);
                // The tapped group travels as a serializable extra under "chatGrupDt", the key
                // GroupchatDetailsActivity also reads.
                intent.putExtra("chatGrupDt",chatGroup);
                startActivity(intent);
            } else {
                // Only one dialog opens per tap, reader's first and writer's on a later tap;
                // nothing in this method opens the chat after a dialog, so the user taps the row
                // again.
                if (!reader.hasPermission()) reader.openGetPermissiondialog();
                else if (!writer.hasPermission()) writer.openGetPermissiondialog();
            }

        }
    };

    @Override
    public void showProgress() {
        // VISIBLE and GONE are the static View constants, reached here through the instance.
        mprogressBar.setVisibility(mprogressBar.VISIBLE);

    }

    @Override
    public void hideProgress() {

        mprogressBar.setVisibility(mprogressBar.GONE);
    }

    @Override
    public void checkDataAvailable() {
        // The empty state shows the error view and hides the list; setDataToRecyclerView reverses
        // both.
        errorMsg.setVisibility(View.VISIBLE);
        groupRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void checkNetWorkAvailable() {
        NetworkUtil.showNetworkNotAvailable(getActivity());

    }

    @Override
    public void setDataToRecyclerView(List<ChatGroupName> chatGroups) {
        groupRecyclerView.setVisibility(View.VISIBLE);
        errorMsg.setVisibility(View.GONE);

        AppDatabase database = AppDatabase.getDatabase(getContext());

        // Groups without a last message from the server fall back to the locally stored one
        for (ChatGroupName group : chatGroups){
            // Only groups whose last message is null are changed. For example, a group with a null
            // message and a stored local message takes its text, sender and time; with no local
            // message, all three become "" so the adapter gets empty strings instead of null.
            if (group.getlMsg() == null){
                GroupChatsMsg localMsg = database.groupChatMessageDao().getLastMessage(group.get_id());
                if (localMsg!=null){
                    group.setlMsg(localMsg.getMsg());
                    group.setlMsgFr(localMsg.getSntBy());
                    group.setlMsgTm(localMsg.getSntTm());
                } else {
                    group.setlMsg("");
                    group.setlMsgFr("");
                    group.setlMsgTm("");
                }
            }
        }

        // A fresh adapter is built on every delivery, and the query listener below is registered
        // again, so filtering always runs on the current adapter.
        chatGroupAdapter = new ChatGroupRecyclerAdapter(mycamu.getApplicationContext(), chatGroups,
                recyclerItemClickListener);
        groupRecyclerView.setAdapter(chatGroupAdapter);
        groupRecyclerView.setHasFixedSize(true);
        groupRecyclerView.setLayoutManager(new LinearLayoutManager(mycamu.getApplicationContext()));

        groupSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit handling to SearchView's default behaviour.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                // The adapter's filter runs on every keystroke, so the list narrows while the user
                // types.
                chatGroupAdapter.getFilter().filter(s);
                return false;
            }
        });

    }

    public void intiFragment(GroupChatListActivity activity, Intent intent) {
        this.activity=activity;
        this.incomingIntent =intent;
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is cleared at once, so loading is shown only through the presenter's
        // showProgress and hideProgress calls.
        mSwipeRefreshLayout.setRefreshing(false);
        presenter.grupChatRequestDataFromServer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the fragment reloads the groups from the server.
        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is told when the fragment is destroyed, after the superclass has run.
        presenter.onDestroy();
    }
}
