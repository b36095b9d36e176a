/*
 * Drives the group chat screens under Robolectric against one SchoolServer, which a static field
 * shares across every test of the class; it is started once before them and stopped after them.
 * Each test reaches a group the way a user does. openGroups opens the main screen and clicks its
 * toolbar icon, openGroup taps the first group row, and showMessages builds the started
 * MessageListActivity and waits for a message the server holds. Every message screen built this
 * way is kept in opened, and leaveGroups destroys the ones still alive after each test. The
 * assertions compare what the screens show with the records read back from the server.
 */
package com.milevel.camu.mycamuapp;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.milevel.camu.mycamuapp.models.GroupChatsMsg;
import com.milevel.camu.mycamuapp.persistence.AppDatabase;
import com.milevel.camu.mycamuapp.util.NetworkUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.SchoolServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    /**
     * One instance serves all tests of the class and outlives each one, so the download test
     * removes the record it adds in a finally block.
     */
    private static SchoolServer server;
    /** The group messages screen shown last. */
    private ActivityController<MessageListActivity> shown;
    /**
     * Holds every message screen built by showMessages, in order. A test that destroys a screen
     * itself leaves it here, and leaveGroups skips it.
     */
    private final List<ActivityController<MessageListActivity>> opened = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInSession.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Leaves the group screens, as the user does, so they stop listening for uploads. */
    @After
    public void leaveGroups() {
        for (ActivityController<MessageListActivity> screen : opened) {
            // A screen the test already destroyed through shown is skipped, so its lifecycle is
            // not run a second time.
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
    }

    /**
     * Takes the next activity start recorded for the application and fails unless it targets
     * className. A recorded start does not create the activity, so callers pass the intent to
     * Robolectric.buildActivity. Each call consumes one start, so starts must be read in the order
     * the screens were started. With no start recorded, the getComponent call fails.
     */
    private static Intent nextStarted(String className) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(className, intent.getComponent().getClassName());
        return intent;
    }

    /** The group list, opened from the main screen's toolbar icon, once its groups are shown. */
    private RecyclerView openGroups() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO);
        MainActivity main = StandInSession.openMain(server, "asha@greenfield.test");
        View icon = main.findViewById(R.id.ic_group_chat);
        // performClick would still fire on a hidden view, so the visibility check is what fails
        // the test when the icon is not offered.
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        GroupChatListActivity groups = Robolectric.buildActivity(GroupChatListActivity.class,
                nextStarted(GroupChatListActivity.class.getName())).setup().get();
        RecyclerView list = groups.findViewById(R.id.groupRecyclerView);
        // rowTexts lays the list out on each poll, so the wait ends as soon as the adapter holds
        // the loaded groups.
        StandInSession.waitFor(() -> !MessagesTest.rowTexts(list, R.id.group_name).isEmpty());
        return list;
    }

    /** The Physics group's messages, opened from its row in the group list. */
    private MessageListActivity openGroup() throws Exception {
        RecyclerView groups = openGroups();
        // Child 0 is the first laid-out row, which is the only group this account lists, as the
        // first test asserts.
        groups.getChildAt(0).performClick();
        return showMessages(nextStarted(MessageListActivity.class.getName()));
    }

    /**
     * The controller goes into shown and opened before the wait, so the screen is still torn down
     * after the test if the wait fails.
     */
    private MessageListActivity showMessages(Intent intent) throws Exception {
        shown = Robolectric.buildActivity(MessageListActivity.class, intent).setup();
        opened.add(shown);
        MessageListActivity chat = shown.get();
        StandInSession.waitFor(() -> messages(chat).contains("Thanks, found it!"));
        return chat;
    }

    /** The message text view at this position, scrolled into view as the user scrolls to it. */
    private static View scrollTo(RecyclerView list, int position) {
        // scrollToPosition only records the target. The explicit measure and layout at a fixed
        // 1000 by 2000 size make RecyclerView bind that holder now, because no frame pass runs in
        // the test.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Returns null when the position still has no holder or the row has no txtIncomeMsg view,
        // and callers skip those rows.
        return holder == null ? null : holder.itemView.findViewById(R.id.txtIncomeMsg);
    }

    /**
     * Scrolls to each adapter position in turn, so rows off screen are read too. Rows without
     * txtIncomeMsg are left out, so the result can be shorter than the item count. With no adapter
     * set yet the result is empty, which lets waitFor poll before the messages load.
     */
    private static List<String> messages(MessageListActivity chat) {
        RecyclerView list = chat.findViewById(R.id.group_chats_recycler_view);
        List<String> texts = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            View text = scrollTo(list, i);
            if (text != null) {
                texts.add(((TextView) text).getText().toString());
            }
        }
        return texts;
    }

    /** The row of this message, scrolled into view. */
    private static View messageRow(MessageListActivity chat, String message) {
        RecyclerView list = chat.findViewById(R.id.group_chats_recycler_view);
        // Assumes the adapter is already set, which holds once showMessages has waited.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View text = scrollTo(list, i);
            if (text != null && message.contentEquals(((TextView) text).getText())) {
                // scrollTo returns only the text view, so the holder is looked up again. The same
                // layout is still in place, so position i still has one.
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        // The failure message lists the texts shown, so a mismatch is readable in the report.
        throw new AssertionError("no message " + message + " in " + messages(chat));
    }

    /**
     * Returns the first groupChats record whose Msg equals text exactly, or null when none does;
     * waitFor callers poll on that null. Each record is expected to carry a Msg string.
     */
    private JsonObject storedChat(String text) {
        for (JsonElement chat : server.records("groupChats")) {
            if (text.equals(chat.getAsJsonObject().get("Msg").getAsString())) {
                return chat.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Returns without waiting for the server, so callers poll storedChat or messages afterwards.
     */
    private void send(MessageListActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.editmsg)).setText(text);
        chat.findViewById(R.id.sendmsg).performClick();
    }

    @Test
    public void theToolbarIconListsTheStudentsGroupsAndATextMessageIsSent() throws Exception {
        RecyclerView groups = openGroups();
        assertEquals(List.of("Physics Sem 3"), MessagesTest.rowTexts(groups, R.id.group_name));
        assertEquals("Meera Iyer : Thanks, found it!", ((TextView) groups.getChildAt(0).findViewById(R.id.message_view)).getText().toString());

        groups.getChildAt(0).performClick();
        MessageListActivity chat = showMessages(nextStarted(MessageListActivity.class.getName()));
        assertEquals("Physics Sem 3", ((TextView) chat.findViewById(R.id.groupNm)).getText().toString());
        assertTrue(messages(chat).contains("Lab report template is on the portal."));

        // The list shows the text at once, but the server record arrives asynchronously, hence the
        // wait before reading it back.
        send(chat, "See you in the lab.");
        assertTrue(messages(chat).contains("See you in the lab."));
        StandInSession.waitFor(() -> storedChat("See you in the lab.") != null);
        JsonObject stored = storedChat("See you in the lab.");
        // The group, sender id and sender name must come from the opened group and the signed-in
        // student.
        assertEquals("G1", stored.get("GrpID").getAsString());
        assertEquals("S1", stored.get("SndID").getAsString());
        assertEquals("Asha Rao", stored.get("SntBy").getAsString());
    }

    @Test
    public void theDrawerItemAndAGroupChatPushOpenTheGroups() throws Exception {
        MainActivity main = StandInSession.openMain(server, "asha@greenfield.test");
        // The next recorded start confirms that drawer position 7 opens the group list; that
        // screen is not built here.
        StandInSession.clickDrawer(main, 7);
        nextStarted(GroupChatListActivity.class.getName());

        // A push names the group; the sign-in screen opens it once the session is restored.
        StandInSession.pointAt(server).setVisitedInIdInPref("IN1");
        // With pageToGo set to GroupChat, the sign-in screen is expected to start
        // MessageListActivity for the group in GrpID.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("pageToGo", "GroupChat").putExtra("GrpID", "G1").putExtra("InId", "IN1")
                .putExtra("title", "Physics Sem 3");
        Robolectric.buildActivity(LoginActivity.class, push).setup();
        // The next screen starts only after the session is restored asynchronously. peek leaves
        // the intent queued for nextStarted to take.
        StandInSession.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        MessageListActivity chat = showMessages(nextStarted(MessageListActivity.class.getName()));
        assertEquals("Physics Sem 3", ((TextView) chat.findViewById(R.id.groupNm)).getText().toString());
    }

    /**
     * Depth-first search for the first ListView in the tree, or null if there is none. The depth
     * of the popup's menu list is not fixed, hence the recursion.
     */
    private static ListView findListView(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findListView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theGroupDetailsAndAMembersProfileShow() throws Exception {
        MessageListActivity chat = openGroup();
        chat.findViewById(R.id.messageChatToolbar).performClick();
        GroupchatDetailsActivity details = Robolectric.buildActivity(GroupchatDetailsActivity.class,
                nextStarted(GroupchatDetailsActivity.class.getName())).setup().get();
        TextView count = details.findViewById(R.id.stud_cnt);
        // The student count fills in after a load, so the test waits for it before checking the
        // title and the single staff row.
        StandInSession.waitFor(() -> "2".contentEquals(count.getText()));
        assertEquals("Physics Sem 3", ((TextView) details.findViewById(R.id.grpTitleFull)).getText().toString());
        RecyclerView staff = details.findViewById(R.id.teach_staff_view);
        assertEquals(1, staff.getAdapter().getItemCount());

        // A member's profile, from the long-press menu of her message.
        messageRow(chat, "Thanks, found it!").performLongClick();
        // Robolectric records the long-press menu as the application's latest popup window, and
        // its content view holds the items in a ListView.
        ListView menu = findListView(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Items are matched by id rather than position, so the menu order does not matter;
            // each matching item is clicked.
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == R.id.Profile) {
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
            }
        }
        GroupChatProfileActivity profile = Robolectric.buildActivity(GroupChatProfileActivity.class,
                nextStarted(GroupChatProfileActivity.class.getName())).setup().get();
        TextView name = profile.findViewById(R.id.prof_name);
        StandInSession.waitFor(() -> "Meera Iyer".contentEquals(name.getText()));
        assertEquals("Suresh Iyer", ((TextView) profile.findViewById(R.id.fat_na)).getText().toString());
        assertEquals(View.GONE, profile.findViewById(R.id.msgslabel).getVisibility());
    }

    @Test
    public void anImageIsUploadedAndSentAndOpensInTheViewer() throws Exception {
        MessageListActivity chat = openGroup();
        // Counting records before the send lets the test prove that exactly one chat record was
        // added for the image and caption.
        int before = server.records("groupChats").size();
        // A real 4 by 4 PNG is written to the cache so the picked URI points at readable bytes,
        // which content keeps for comparison with the stored file.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "board.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        byte[] content = java.nio.file.Files.readAllBytes(picked.toPath());
        // The upload config offers attaching and recording; attach picks an image.
        View input = chat.findViewById(R.id.msgtype);
        View attachButton = input.findViewById(R.id.imgAttach);
        // The attach button's visibility can change after setup, so the test waits on it before
        // checking the audio button directly.
        StandInSession.waitFor(() -> attachButton.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, input.findViewById(R.id.audio).getVisibility());
        attachButton.performClick();
        // receiveResult needs this exact intent, because Robolectric matches a result to the
        // request it answers.
        Intent pick = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The message screen is closed before the attach screen is built. It stays in opened,
        // where leaveGroups skips it.
        shown.pause().stop().destroy();
        GroupChatImageAttachActivity attach = Robolectric.buildActivity(GroupChatImageAttachActivity.class,
                nextStarted(GroupChatImageAttachActivity.class.getName())).setup().get();
        ((EditText) attach.findViewById(R.id.editmsg)).setText("The board notes");
        attach.findViewById(R.id.sendmsg).performClick();

        StandInSession.waitFor(() -> storedChat("The board notes") != null);
        JsonObject sent = storedChat("The board notes").getAsJsonObject("Attch");
        assertEquals("IMAGE", sent.get("AttTyp").getAsString());
        // The server's file name is the last path segment of AttUrl. Equal bytes show the upload
        // carried the picked PNG unchanged.
        String url = sent.get("AttUrl").getAsString();
        assertArrayEquals(content, server.file(url.substring(url.lastIndexOf('/') + 1)));
        assertTrue(attach.isFinishing());
        assertEquals(before + 1, server.records("groupChats").size());

        // Opened again, the group shows the image; a tap opens it full screen.
        MessageListActivity again = openGroup();
        StandInSession.waitFor(() -> messages(again).contains("The board notes"));
        View row = messageRow(again, "The board notes");
        // imgAttach is also the input's attach button id. Looked up inside the row, it finds the
        // row's image.
        row.findViewById(R.id.imgAttach).performClick();
        ProfileImageViewerActivity viewer = Robolectric.buildActivity(ProfileImageViewerActivity.class,
                nextStarted(ProfileImageViewerActivity.class.getName())).setup().get();
        ImageView image = viewer.findViewById(R.id.profImg);
        // The viewer loads the image asynchronously, and a drawable on profImg shows that it
        // arrived.
        StandInSession.waitFor(() -> image.getDrawable() != null);
    }

    @Test
    public void anImageFromAnotherMemberIsDownloadedUntilTheGroupIsLeft() throws Exception {
        // A deep copy of an existing record keeps its group and sender fields. Only the id, text,
        // time and attachment change, and the attachment URL points at this server.
        JsonObject picture = server.find("groupChats", "_id", "GC100").deepCopy();
        picture.addProperty("_id", "GC103");
        picture.addProperty("Msg", "Today's board");
        picture.addProperty("CrAt", "2026-12-10T09:01:00.000Z");
        JsonObject attachment = new JsonObject();
        attachment.addProperty("AttTyp", "IMAGE");
        attachment.addProperty("AttUrl", server.url() + "/camu_attachment/get/F0");
        picture.add("Attch", attachment);
        // Added to the live records list so the group lists it when opened. The finally block
        // removes it even when an assertion fails.
        server.records("groupChats").add(picture);
        // Only the action matters: getReceiversForIntent finds the receivers registered for
        // download completion.
        Intent downloaded = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        try {
            MessageListActivity chat = openGroup();
            // Scrolling to the picture's row binds it before exactly one download receiver is
            // expected.
            messageRow(chat, "Today's board");
            assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(downloaded).size());

            // Left before the download ends, the group no longer waits for it.
            shown.pause().stop().destroy();
            assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(downloaded).isEmpty());
        } finally {
            server.records("groupChats").remove(picture);
        }
    }

    @Test
    public void aRecordingStillRunningWhenTheGroupIsLeftIsReleased() throws Exception {
        MessageListActivity chat = openGroup();
        // Granted before the tap, and audio_rec turning visible shows that the recording started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        View record = chat.findViewById(R.id.audio);
        StandInSession.waitFor(() -> record.getVisibility() == View.VISIBLE);
        record.performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.audio_rec).getVisibility());
        // Read from the activity by field name, so renaming mediaRecorder breaks this test.
        MediaRecorder recorder = ReflectionHelpers.getField(chat, "mediaRecorder");

        shown.pause().stop().destroy();
        // The shadow reports STATE_RELEASED once release() has run, here during destroy with
        // recording never stopped.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
    }

    /** Takes the app's network away (or gives it back) as NetworkUtil sees it. */
    private static void setOnline(boolean online) throws Exception {
        // Sets the network on both NetworkUtil's static application and the Robolectric
        // application, so whichever context the app asks sees the same state. Offline makes the
        // active network null, and online makes it a connected Wi-Fi network. If both are the same
        // object, the change is simply made twice.
        Field field = NetworkUtil.class.getDeclaredField("myCamuApplication");
        field.setAccessible(true);
        for (Context context : Arrays.asList((Context) field.get(null), RuntimeEnvironment.getApplication())) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        }
    }

    @Test
    public void aMessageSentOfflineIsKeptAndTheServiceSendsItLater() throws Exception {
        MessageListActivity chat = openGroup();
        // Opening the group started GroupChatService. A recorded start does not run it, so the
        // intent is kept to build the service later.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GroupChatService.class.getName(), service.getComponent().getClassName());
        // The finally block turns the network back on even if an assertion fails mid-test.
        try {
            setOnline(false);
            send(chat, "Sent from the bus");
            assertTrue(messages(chat).contains("Sent from the bus"));
            StandInSession.waitFor(() -> true);
            assertNull(storedChat("Sent from the bus"));
            // The message is kept locally: the latest row for G1 is the one just sent, with
            // sentToServer still N.
            GroupChatsMsg queued = AppDatabase.getDatabase(chat).groupChatMessageDao().getLastMessage("G1");
            assertEquals("N", queued.getSentToServer());

            setOnline(true);
            // create() runs the service's onCreate with the network back. The waits end once the
            // server holds the message and no pending rows remain.
            Robolectric.buildService(GroupChatService.class, service).create();
            StandInSession.waitFor(() -> storedChat("Sent from the bus") != null);
            assertEquals("S1", storedChat("Sent from the bus").get("SndID").getAsString());
            StandInSession.waitFor(() -> AppDatabase.getDatabase(chat).groupChatMessageDao().getPendingQueues().isEmpty());
        } finally {
            setOnline(true);
        }
    }
}
