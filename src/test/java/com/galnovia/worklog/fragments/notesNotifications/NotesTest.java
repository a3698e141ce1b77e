/*
 * Drives the notes tab of the launched main screen the way a user would. A click starts
 * NoteDetailsActivity_ for a result; open builds that started intent into a real activity, and
 * leave fills it in and backs out. deliver then consumes the queued start and hands the result to
 * the main screen. The checks compare what the cards show with what NotesRepo reads from the
 * database, both written as "title|content" lists. The static deliver and laidOut helpers are also
 * used by RemindersTest.
 */
package com.galnovia.worklog.fragments.notesNotifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.galnovia.worklog.Launcher;
import com.galnovia.worklog.R;
import com.galnovia.worklog.activities.NoteDetailsActivity_;
import com.galnovia.worklog.customViews.colorPicker.ColorView;
import com.galnovia.worklog.dal.DatabaseHelper;
import com.galnovia.worklog.dal.NotesRepo;
import com.galnovia.worklog.domain.Note;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Notes from the notes tab: each step opens NoteDetailsActivity_ as the tab starts it, leaves it
 * as the user does, and hands its result back to the tab.
 */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {
    /**
     * The launched main screen; every helper finds its views and started intents here.
     */
    private Activity mMain;
    /**
     * A separate repository over the same database file, so stored() sees exactly what the screens
     * saved.
     */
    private NotesRepo mNotesRepo;

    @Before
    public void openNotesTab() {
        mMain = Launcher.launch().get();
        ((TabLayout) mMain.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // Runs the work posted by the tab switch so the notes list exists before the test looks
        // for it.
        ShadowLooper.idleMainLooper();
        mNotesRepo = new NotesRepo(new DatabaseHelper(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void addEditRecolourAndDeleteNotes() throws Exception {
        leave(open(-1), "Shopping", "Milk");
        // The wait gives the two notes different creation times; both lists below show the newer
        // "Call" first.
        Thread.sleep(5);
        leave(open(-1), "Call", "Bob");
        assertEquals("[Call|Bob, Shopping|Milk]", shown());
        assertEquals("[Call|Bob, Shopping|Milk]", stored());

        // Edit the older note: new text and the fourth picker colour.
        NoteDetailsActivity_ details = open(1);
        // Tapping the current colour shows the colour chooser.
        details.findViewById(R.id.img_selected_color).performClick();
        assertEquals(View.VISIBLE, details.findViewById(R.id.container_choose_color).getVisibility());
        ViewGroup picker = details.findViewById(R.id.color_picker_view);
        // Swatch i of the picker is expected to carry entry i of picker_colors.
        TypedArray colours = RuntimeEnvironment.getApplication().getResources().obtainTypedArray(R.array.picker_colors);
        // each swatch is painted in its own colour
        for (int i = 0; i < picker.getChildCount(); i++) {
            GradientDrawable background = (GradientDrawable) picker.getChildAt(i).findViewById(R.id.img_color).getBackground();
            assertEquals(colours.getColor(i, 0), background.getColor().getDefaultColor());
        }
        // Child 3 is the fourth swatch.
        ColorView swatch = (ColorView) picker.getChildAt(3);
        swatch.performClick();
        leave(details, "Shopping", "Milk, bread");
        int colour = colours.getColor(3, 0);
        assertEquals("[Call|Bob, Shopping|Milk, bread]", shown());
        assertEquals("[Call|Bob, Shopping|Milk, bread]", stored());
        // Position 1 is the older "Shopping" note because notes are listed newest first.
        assertEquals(colour, mNotesRepo.getAllNotes().get(1).getColor());
        assertEquals(colour, ((CardView) card(1)).getCardBackgroundColor().getDefaultColor());

        // Delete the newer note from its menu; its card tapped again while it goes opens nothing.
        View deleted = card(0);
        details = open(0);
        Toolbar toolbar = details.findViewById(R.id.my_toolbar);
        // Calling onOptionsItemSelected with the toolbar's item acts as a tap on Delete in the
        // menu.
        details.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.action_delete_details));
        deliver(mMain, details, deleted);
        assertEquals("[Shopping|Milk, bread]", shown());
        assertEquals("[Shopping|Milk, bread]", stored());

        // One column from the tab's menu; the reminders tab shares the setting.
        ((Toolbar) mMain.findViewById(R.id.my_toolbar)).getMenu().performIdentifierAction(R.id.action_view_list, 0);
        assertEquals(1, ((StaggeredGridLayoutManager) list().getLayoutManager()).getSpanCount());
        ((TabLayout) mMain.findViewById(R.id.tab_layout)).getTabAt(3).select();
        ShadowLooper.idleMainLooper();
        RecyclerView reminders = mMain.findViewById(R.id.notifications_list);
        assertEquals(1, ((StaggeredGridLayoutManager) reminders.getLayoutManager()).getSpanCount());
    }

    @Test
    public void aNoteLeftEmptyIsSavedAndShownAsABlankCard() {
        // Both fields are left blank, yet a row is still expected to be saved.
        leave(open(-1), "", "");
        assertEquals("[|]", stored());
        assertEquals("[|]", shown());
        // Blank fields are hidden on the card; text() reads a hidden view as "", so shown() still
        // gives "[|]".
        assertEquals(View.GONE, card(0).findViewById(R.id.txt_title).getVisibility());
        assertEquals(View.GONE, card(0).findViewById(R.id.txt_content).getVisibility());
        // The empty view stays hidden because the list holds one card.
        assertEquals(View.GONE, mMain.findViewById(R.id.empty_view).getVisibility());
    }

    /** Clicks the add button (position -1) or the card at a position and opens what it starts. */
    private NoteDetailsActivity_ open(int position) {
        if (position < 0) {
            mMain.findViewById(R.id.btn_add_note).performClick();
        } else {
            card(position).performClick();
        }
        // peek leaves the start in the queue so deliver can consume it later with getNext.
        ShadowActivity.IntentForResult started = shadowOf(mMain).peekNextStartedActivityForResult();
        assertEquals(NoteDetailsActivity_.class.getName(), started.intent.getComponent().getClassName());
        NoteDetailsActivity_ details =
                Robolectric.buildActivity(NoteDetailsActivity_.class, started.intent).setup().get();
        ShadowLooper.idleMainLooper();
        return details;
    }

    private void leave(NoteDetailsActivity_ details, String title, String content) {
        ((EditText) details.findViewById(R.id.edit_title_text)).setText(title);
        ((EditText) details.findViewById(R.id.edit_content_text)).setText(content);
        // Back is how the user leaves. deliver asserts the screen is finishing, so back must save
        // the note and finish it with a result.
        details.onBackPressed();
        deliver(details);
    }

    private void deliver(Activity details) {
        deliver(mMain, details);
    }

    /** Hands the finished details screen's result back to the tab that started it. */
    static void deliver(Activity main, Activity details) {
        deliver(main, details, null);
    }

    /** As above; a card given is tapped once the list has changed and before its next layout. */
    static void deliver(Activity main, Activity details, View card) {
        // A result is passed back only once the details screen has finished.
        assertTrue(details.isFinishing());
        // Taking the start off the queue lets the next peek see only newer starts; the null check
        // further down relies on the queue being empty.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // receiveResult matches the intent to the original request and calls the main screen's
        // onActivityResult with the details screen's result.
        shadowOf(main).receiveResult(started.intent, shadowOf(details).getResultCode(),
                shadowOf(details).getResultIntent());
        if (card != null) {
            // runOneTask runs only the first waiting main-thread task instead of draining the
            // queue, so the tap lands between the list update and the rest of the pending work.
            shadowOf(Looper.getMainLooper()).runOneTask();
            card.performClick();
            assertNull(shadowOf(main).peekNextStartedActivityForResult());
        }
        // Draining the looper finishes the list update before the next check.
        ShadowLooper.idleMainLooper();
    }

    private RecyclerView list() {
        return laidOut(mMain.findViewById(R.id.notes_list));
    }

    /** The list measured and laid out on a phone-sized screen, so its rows exist. */
    static RecyclerView laidOut(RecyclerView list) {
        // Rows exist as view holders only after measure and layout; rows below 1920 pixels would
        // have none, and card() would then fail.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private View card(int position) {
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private String shown() {
        RecyclerView list = list();
        List<String> texts = new ArrayList<>();
        // card(i) lays the list out again for each row; the loop follows the adapter's count, not
        // the views on screen.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View card = card(i);
            texts.add(text(card, R.id.txt_title) + "|" + text(card, R.id.txt_content));
        }
        return texts.toString();
    }

    private static String text(View card, int id) {
        TextView view = card.findViewById(id);
        // A hidden view reads as "", so a blank card matches the blank strings stored for it.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    private String stored() {
        List<String> texts = new ArrayList<>();
        // Notes appear in the order getAllNotes returns, which the tests expect to match the card
        // order.
        for (Note note : mNotesRepo.getAllNotes()) {
            texts.add(note.getTitle() + "|" + note.getContent());
        }
        return texts.toString();
    }
}
