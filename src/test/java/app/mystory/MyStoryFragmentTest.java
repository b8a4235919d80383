/*
 * Robolectric tests of the author's story screens, run signed in as u2 on MyStoriesActivity. The
 * helpers find shown text under the frame that holds the current fragment, click it or its nearest
 * clickable ancestor, fire toolbar menu items, and idle until expected text or a fragment type
 * appears. After each change, the test reads back what the local server now stores for u2's token.
 * The WebView editors are driven by calling the shadow's web clients directly, standing in for
 * what their pages would send.
 */
package app.mystory;

import static com.norvolor.TestSupport.begin;
import static com.norvolor.TestSupport.findShownText;
import static com.norvolor.TestSupport.idleUntil;
import static com.norvolor.TestSupport.shownText;
import static com.norvolor.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.norvolor.R;
import com.norvolor.TestSupport;
import com.norvolor.mystory.MyStoriesActivity;
import com.norvolor.server.LocalServer;

import base.BaseListFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The author's story screen, its editors and menu, and a story's chapters. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MyStoryFragmentTest {
    /**
     * Built once per test in setUp; every helper searches the views under its story frame.
     */
    private MyStoriesActivity activity;

    @Before
    public void setUp() {
        begin();
        // Signing in before the activity is built makes its first load list u2's stories.
        signIn("u2", "Thu Hà");
        activity = Robolectric.buildActivity(MyStoriesActivity.class).setup().get();
    }

    @Test
    public void editTitle() throws Exception {
        openStory("Mùa Hoa Gạo Đỏ");
        tap("Tên truyện");
        edit(R.id.edittext_text_edit_content, "Mùa Hoa Gạo");
        menu(R.id.save_menu_my_rich_editor);
        back("Mùa Hoa Gạo");
        // The server's data for s42 is read back, so the title was saved and not only shown.
        assertEquals("Mùa Hoa Gạo", server("mystories/s42").getString("title"));
    }

    @Test
    public void editGenres() throws Exception {
        openStory("Lời Nguyền Giếng Cổ");
        tap("Thể loại");
        tap("Trinh Thám");
        tap("Học Đường");
        // The genre editor is saved with its own button rather than the toolbar's save item.
        root().findViewById(R.id.button_my_story_genre_edit_save).performClick();
        back("TYT,Học Đường");
        // The server keeps genres as an array in the order the list shows them.
        assertEquals("[\"TYT\",\"Học Đường\"]", server("mystories/s43").getJSONArray("genre").toString());
    }

    @Test
    public void editStatus() throws Exception {
        openStory("Mùa Hoa Gạo Đỏ");
        tap("Trạng thái");
        tap("Tạm dừng");
        menu(R.id.save_menu_my_rich_editor);
        back("Tạm dừng");
        // Choosing "Tạm dừng" is stored as full set to false.
        assertFalse(server("mystories/s42").getBoolean("full"));
    }

    @Test
    public void editDescription() throws Exception {
        openStory("Mùa Hoa Gạo Đỏ");
        writeInEditor("Giới thiệu", "<p>Mùa gạo mới.</p>");
        waitFor("Mùa gạo mới.");
        assertEquals("<p>Mùa gạo mới.</p>", server("mystories/s42").getString("desc"));
    }

    /**
     * The test plays the cover page: it has loaded (at another URL than asked, as after a redirect),
     * and it asks the app to save a cover whose URL has a query.
     */
    @Test
    public void editCover() throws Exception {
        openStory("Mùa Hoa Gạo Đỏ");
        tap("Ảnh bìa");
        WebView page = root().findViewById(R.id.appwv_webview_layout);
        String cover = "http://127.0.0.1:" + LocalServer.PORT + "/uploads/1.png?w=120&h=160";
        // The page reports it finished at the last loaded URL with a query added, and the app must
        // still treat the page as loaded.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl() + "?lang=vi");
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "appwv://request?param=" + Uri.encode(
                new JSONObject().put("cmd", "saveData").put("coverUrl", cover).put("success", "onSuccess").toString()));
        // String.valueOf guards against a null before any script has run; success shows as a call
        // to the named onSuccess callback.
        idleUntil(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).startsWith("onSuccess("));
        assertEquals(cover, server("mystories/s42").getString("cover"));
        activity.onBackPressed();
        waitFor("Tên truyện");
        // After going back, the shared view model's selected story has taken the new cover with
        // its query kept intact.
        assertEquals(cover, new ViewModelProvider(activity).get(MyStoryViewModel.class).getSelectedItem().getThumb());
    }

    /** A cancelled pick still answers the page's file input, with no file. */
    @Test
    public void coverPickCancelled() {
        openStory("Mùa Hoa Gạo Đỏ");
        tap("Ảnh bìa");
        WebView page = root().findViewById(R.id.appwv_webview_layout);
        // The slot starts holding Uri.EMPTY rather than null, so a null afterwards proves the
        // callback was called with no files.
        Uri[][] chosen = {{Uri.EMPTY}};
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> chosen[0] = uris, null);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A cancelled result with no data intent stands in for the user closing the picker.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(chosen[0]);
    }

    @Test
    public void publish() throws Exception {
        openStory("Lời Nguyền Giếng Cổ");
        tap("Hiển thị");
        tap("Riêng tư, chỉ mình tôi");
        menu(R.id.save_menu_my_rich_editor);
        back("Riêng tư, chỉ mình tôi");
        assertFalse(server("mystories/s43").getBoolean("publish"));
        // The story is read with another user's token: once private, the server answers with code
        // 403.
        assertEquals(403, TestSupport.server("GET", "stories/s43/detail", "token-u1").getInt("code"));
        tap("Hiển thị");
        tap("Công khai cho mọi người");
        menu(R.id.save_menu_my_rich_editor);
        back("Công khai cho mọi người");
        // After making the story public again, the same outside request gets 200.
        assertEquals(200, TestSupport.server("GET", "stories/s43/detail", "token-u1").getInt("code"));
    }

    /** The server refuses to publish a draft with no genres; the user is told why. */
    @Test
    public void publishRefused() {
        openStory("Bản Thảo Chưa Đặt Tên");
        tap("Hiển thị");
        tap("Công khai cho mọi người");
        menu(R.id.save_menu_my_rich_editor);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The refusal is shown as the app's empty-genre message, compared through its resource.
        assertEquals(activity.getString(R.string.empty_genre_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addChapter() throws Exception {
        openStory("Nhật Ký Người Gác Đèn");
        menu(R.id.add_chapter_menu_my_story);
        edit(R.id.edittext_my_chapter_title, "Đêm bão");
        root().findViewById(R.id.button_my_chapter_post).performClick();
        back("Đêm bão");
        // Story s41 starts with six chapters, so after adding one the chapter count row reads 7.
        assertTrue(shownText(root()).contains("Số chương\n7\n"));
        // An offset of 6 skips the six existing chapters, so the first item returned is the new
        // one.
        assertEquals("Đêm bão", TestSupport.server("GET", "mystories/s41/chapters?offset=6", "token-u2").getJSONArray("data").getJSONObject(0).getString("title"));
    }

    @Test
    public void myChapters() {
        openStory("Nhật Ký Người Gác Đèn");
        menu(R.id.chapters_menu_my_story);
        waitFor("Chương 6");
        // The chapter list opens in ascending order, with Chương 1 above Chương 6.
        assertTrue(shownText(root()).indexOf("Chương 1") < shownText(root()).indexOf("Chương 6"));
        menu(R.id.sort_menu);
        // The sort dialog's item at index 2 reverses the order, as the wait below checks.
        TestSupport.tapDialogItem(2);
        idleUntil(() -> shownText(root()).indexOf("Chương 6") < shownText(root()).indexOf("Chương 1"));
        tap("Chương 6");
        waitFor("Số chương");
    }

    /** A number another chapter has is refused; a free one is saved and shown. */
    @Test
    public void editChapterNumber() throws Exception {
        openChapter("Chương 2");
        tap("Số chương");
        edit(R.id.edittext_text_edit_content, "3");
        menu(R.id.save_menu_my_rich_editor);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // Number 3 already belongs to another chapter of s41, so the save is refused with a toast
        // and the editor stays open.
        assertEquals("Số chương này đã có", ShadowToast.getTextOfLatestToast());
        // The editor is still showing after the refusal, so the same field takes the free number.
        edit(R.id.edittext_text_edit_content, "12");
        menu(R.id.save_menu_my_rich_editor);
        back("12");
        assertEquals(12, server("mystories/chapters/s41c2").getInt("number"));
    }

    @Test
    public void editChapterContent() throws Exception {
        openChapter("Chương 2");
        writeInEditor("Nội dung", "<p>Gió lạnh.</p>");
        waitFor("Gió lạnh.");
        assertEquals("<p>Gió lạnh.</p>", server("mystories/chapters/s41c2").getString("content"));
    }

    @Test
    public void publishChapter() throws Exception {
        openStory("Bản Thảo Chưa Đặt Tên");
        menu(R.id.chapters_menu_my_story);
        tap("Chương 2");
        waitFor("Riêng tư, chỉ mình tôi");
        tap("Hiển thị");
        tap("Mọi người");
        menu(R.id.save_menu_my_rich_editor);
        // The dialog option reads "Mọi người", but the chapter row shows the longer public label
        // once saved.
        back("Công khai cho mọi người");
        assertTrue(server("mystories/chapters/s49c2").getBoolean("published"));
    }

    @Test
    public void deleteChapter() throws Exception {
        openChapter("Chương 2");
        menu(R.id.delete_menu_my_chapter);
        // Deleting asks for confirmation, and only the positive button goes on to delete.
        TestSupport.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        idleUntil(() -> current() instanceof MyChaptersFragment);
        assertEquals("Đã xoá", ShadowToast.getTextOfLatestToast());
        // The story had six chapters; after deleting Chương 2, five remain on the server.
        assertEquals(5, TestSupport.server("GET", "mystories/s41/chapters", "token-u2").getJSONArray("data").length());
    }

    @Test
    public void previewChapter() {
        openChapter("Chương 2");
        menu(R.id.preview_menu_my_chapter);
        idleUntil(() -> current() instanceof ChapterPreviewFragment);
        WebView page = root().findViewById(R.id.web_view_my_chapter_preview);
        // The preview HTML is passed with loadDataWithBaseURL, so the wait is for the shadow to
        // record that call.
        idleUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Chương 2 của «Nhật Ký Người Gác Đèn»"));
    }

    @Test
    public void previewStory() {
        openStory("Mùa Hoa Gạo Đỏ");
        menu(R.id.preview_menu_my_story);
        waitFor("Niên Đại");
        assertTrue(shownText(root()).contains("Mùa Hoa Gạo Đỏ\nThu Hà\n"));
        tap(activity.getString(R.string.read_story));
        Intent read = shadowOf(activity).getNextStartedActivity();
        // The default is true, so this passes only when the preview's read button explicitly sends
        // false for KEY_POST_HISTORY_VIEW_API.
        assertFalse(read.getBooleanExtra("KEY_POST_HISTORY_VIEW_API", true));
    }

    @Test
    public void messages() {
        openStory("Nhật Ký Người Gác Đèn");
        menu(R.id.messages_menu_my_story);
        waitFor("Chương 3 có vài lỗi chính tả.");
    }

    @Test
    public void earningsPage() {
        openStory("Nhật Ký Người Gác Đèn");
        menu(R.id.bonus_menu_my_story);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The earnings item opens the payments web page through a generic ACTION_VIEW intent
        // instead of an in-app screen.
        assertTrue(page.getDataString().endsWith("/mypayments/"));
    }

    // -- as the user does it -- //

    private View root() {
        // The frame that holds whichever fragment is current, from the story list to the editors.
        return activity.findViewById(R.id.my_stories_frame_layout);
    }

    private androidx.fragment.app.Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.my_stories_frame_layout);
    }

    private void waitFor(String text) {
        // Idles until the text appears anywhere under the current frame.
        idleUntil(() -> shownText(root()).contains(text));
    }

    /** Waits for the editor to leave and the list under it to show text. */
    private void back(String text) {
        // Needing a BaseListFragment as well keeps an editor that still shows the text from ending
        // the wait early.
        idleUntil(() -> current() instanceof BaseListFragment && shownText(root()).contains(text));
    }

    /** Taps the shown text, or the row or button holding it. */
    private void tap(String text) {
        // The row may come from a load still in progress, so the wait comes before the lookup.
        idleUntil(() -> findShownText(root(), text) != null);
        // Starting from the text view, the search climbs parent views until one has a click
        // listener or is clickable, since rows usually take the click rather than their labels.
        View view = findShownText(root(), text);
        while (!view.hasOnClickListeners() && !view.isClickable()) view = (View) view.getParent();
        view.performClick();
        idleUntil(() -> true);
    }

    /**
     * The toolbar is looked up under the current frame, so the item fired belongs to the fragment
     * now showing.
     */
    private void menu(int id) {
        idleUntil(() -> true);
        ((Toolbar) root().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        idleUntil(() -> true);
    }

    private void edit(int id, String text) {
        ((EditText) root().findViewById(id)).setText(text);
    }

    /** Writes html in the rich editor the row opens (the test plays its page), saves it and goes back. */
    private void writeInEditor(String row, String html) {
        tap(row);
        WebView editor = root().findViewById(R.id.html_editor_content);
        shadowOf(editor).getWebViewClient().shouldOverrideUrlLoading(editor, "re-callback://" + Uri.encode(html));
        menu(R.id.save_menu_my_rich_editor);
        idleUntil(() -> "Đã lưu".equals(ShadowToast.getTextOfLatestToast()));
        activity.onBackPressed();
    }

    /**
     * Waits for "Tên truyện", a row of the story's detail list, before returning.
     */
    private void openStory(String title) {
        tap(title);
        waitFor("Tên truyện");
    }

    /**
     * Chapters are always opened from story s41, "Nhật Ký Người Gác Đèn".
     */
    private void openChapter(String title) {
        openStory("Nhật Ký Người Gác Đèn");
        menu(R.id.chapters_menu_my_story);
        tap(title);
        waitFor("Số chương");
    }

    /** What the server now holds for the author. */
    private static JSONObject server(String path) {
        // optJSONObject returns null when the reply has no "data" object, so reading a field from
        // that result then throws.
        return TestSupport.server("GET", path, "token-u2").optJSONObject("data");
    }
}
