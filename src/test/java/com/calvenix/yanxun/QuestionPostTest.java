/*
 * Drives the question and reply composers through whole posts under Robolectric: a test opens a
 * composer, fills its fields, adds images from the camera or the photo wall, submits, and then
 * reads the outcome back through Host.api() and the QuestionTest helpers. The photo wall lists
 * images by querying the Media provider registered under the authority "media", which answers from
 * the static Media.paths array. That array is state shared by wall() and the empty-folder test, so
 * it has to be set and the provider registered before the wall is built. pick() needs the
 * composer's image list to be laid out, because it taps the add cell found by row position.
 */
package com.calvenix.yanxun;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvenix.yanxun.model.bean.AnswerAdjunctInfo;
import com.calvenix.yanxun.model.bean.AnswerListInfo;
import com.calvenix.yanxun.ui.activity.photo.PhotoAlbumActivity;
import com.calvenix.yanxun.ui.activity.photo.PhotoWallActivity;
import com.calvenix.yanxun.ui.activity.question.QuesAnswerActivity;
import com.calvenix.yanxun.ui.activity.question.QuesCommitActivity;
import com.calvenix.yanxun.ui.activity.question.QuesDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import static com.calvenix.yanxun.QuestionTest.addPost;
import static com.calvenix.yanxun.QuestionTest.bssNum;
import static com.calvenix.yanxun.QuestionTest.detail;
import static com.calvenix.yanxun.QuestionTest.discuss;
import static com.calvenix.yanxun.QuestionTest.find;
import static com.calvenix.yanxun.QuestionTest.laid;
import static com.calvenix.yanxun.QuestionTest.list;
import static com.calvenix.yanxun.QuestionTest.posts;
import static com.calvenix.yanxun.QuestionTest.replies;
import static com.calvenix.yanxun.QuestionTest.row;
import static com.calvenix.yanxun.QuestionTest.started;
import static com.calvenix.yanxun.QuestionTest.text;
import static com.calvenix.yanxun.StudyTest.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

/** Posting a question and a reply, with images from the camera and from the photo wall. */
@RunWith(RobolectricTestRunner.class)
public class QuestionPostTest {

    /** The phone's image index (MediaStore) for the photo wall: the given files, oldest first. */
    public static class Media extends ContentProvider {
        /**
         * Each query returns one row per entry, in array order, so an empty array gives the photo
         * wall an empty cursor.
         */
        static String[] paths = {};

        /**
         * Only query does any work; inserts, updates and deletes change nothing and report null or
         * zero rows.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Each row holds a single value, and MatrixCursor needs one value per column, so a
            // query only succeeds when it asks for exactly one column, which then receives the
            // path.
            MatrixCursor c = new MatrixCursor(projection);
            for (String p : paths) c.addRow(new Object[]{p});
            return c;
        }
    }

    /**
     * Writes a valid 40x30 all-black RGB image so the app's image decoding has real data to read.
     * An absolute name is used as given and any other name goes under the app's cache dir. The
     * parent folders are created first because ImageIO.write cannot create them. The bytes are PNG
     * whatever the extension, so b.jpg in the first test also holds a PNG.
     */
    static File png(String name) throws Exception {
        File file = name.startsWith("/") ? new File(name) : new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /**
     * Sets the text directly, with no key events, which is enough for the composers that read the
     * field when submitting.
     */
    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static int images(Activity a) {
        // The image list ends with the add cell, so the image count is the item count minus one;
        // right after the camera shot the list has 2 items and this returns 1.
        return count(list(a, R.id.quescommit_rv_image)) - 1;
    }

    /** Taps the add cell, then the dialog's choice. */
    static void pick(Activity a, String choice) {
        // The add cell sits at position images(a), just after the last image, and its
        // quesanswer_iv view opens the choice dialog.
        row(list(a, R.id.quescommit_rv_image), images(a)).findViewById(R.id.quesanswer_iv).performClick();
        // The choice is matched by its exact visible text among the newest dialog's views; a label
        // that doesn't match yields null and a NullPointerException here.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), choice).performClick();
    }

    /** The photo wall opened by the composer, over the phone's images given. */
    static ActivityController<PhotoWallActivity> wall(Activity composer, String s, String num, String... images) throws Exception {
        // The files must exist on disk before the provider hands their paths to the wall.
        for (String name : images) png(name);
        Media.paths = images;
        Robolectric.setupContentProvider(Media.class, "media");
        // The gallery choice makes the composer start the wall; started() checks the extras s and
        // num against the given values, and the wall is then built from that same intent.
        pick(composer, "从相册选择");
        return Robolectric.buildActivity(PhotoWallActivity.class, started(composer, PhotoWallActivity.class, "s", s, "num", num)).setup();
    }

    static GridView grid(Activity wall) {
        // Lays the grid out at 480 by 800 so that its cells exist as children that can be counted
        // and clicked.
        return laid((GridView) wall.findViewById(R.id.photo_wall_grid), 800);
    }

    static String label(ListView list, int i) {
        // The label is taken to be the second child of each album row, for example "wall (2)" for
        // a folder holding two images.
        return ((TextView) ((ViewGroup) list.getChildAt(i)).getChildAt(1)).getText().toString();
    }

    static Intent composer(Class<?> screen, String thread) {
        // thread is the group id that the composer posts into, and from is fixed at "1" for every
        // composer these tests open.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("threadId", thread).putExtra("from", "1");
    }

    @Test
    public void questionWithCameraAndGalleryImagesIsPosted() throws Exception {
        String token = Host.login("qa");
        // The group's post count before posting; a successful post must raise it by exactly one.
        int before = bssNum(token, "qa1");
        ActivityController<QuesAnswerActivity> c = Robolectric.buildActivity(QuesAnswerActivity.class, composer(QuesAnswerActivity.class, "qa1")).setup();
        QuesAnswerActivity a = c.get();
        assertEquals("我要提问", text(a.getWindow().getDecorView(), R.id.commom_iv_title));
        // Submitting with no title and then with a title but no content gives a different
        // validation toast each time, and neither submission posts anything.
        Host.click(a, R.id.commom_iv_select);
        assertEquals("标题不能为空", Host.toast());
        type(a, R.id.quescommit_title, "qa 提问");
        Host.click(a, R.id.commom_iv_select);
        assertEquals("答疑内容不能为空", Host.toast());

        // the camera: the shot is compressed, then shown
        pick(a, "拍照");
        // The camera is requested for a result with the capture action; no camera runs here, so
        // the test writes the expected file itself.
        ShadowActivity.IntentForResult shot = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // captureFile is the path where the composer expects the shot, and a real PNG there lets
        // the following processing read it.
        png(a.imageAdapter.pickDialog.captureFile.getPath());
        shadowOf(a).receiveResult(shot.intent, Activity.RESULT_OK, null);
        // The shot only shows up after its processing, so the test polls until one image cell
        // appears.
        Host.idleUntil(() -> images(a) == 1);

        // the photo wall, through the album list: a folder's images replace the latest ones
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wall");
        // Opens the wall with s=2 and num=1 over two images in the cache folder named wall.
        ActivityController<PhotoWallActivity> wc = wall(a, "2", "1", dir + "/a.png", dir + "/b.jpg");
        PhotoWallActivity wall = wc.get();
        // The wall's left top-bar button starts the album list, which must carry s=2.
        Host.click(wall, R.id.topbar_left_btn);
        PhotoAlbumActivity album = Host.open(PhotoAlbumActivity.class, started(wall, PhotoAlbumActivity.class, "s", "2"));
        ListView albums = laid((ListView) album.findViewById(R.id.photo_album_list), 800);
        // The first album row is the latest images and the second is the wall folder; both count
        // the same two files.
        assertEquals("最新图片 (2)", label(albums, 0));
        assertEquals("wall (2)", label(albums, 1));
        // Clicking the folder row makes the album start the wall with folderPath; handing that
        // intent to newIntent keeps the same wall instance, which then takes the folder name as
        // its title.
        albums.performItemClick(albums.getChildAt(1), 1, 1);
        wc.newIntent(started(album, PhotoWallActivity.class, "folderPath", dir.getPath()));
        assertEquals("wall", text(wall.getWindow().getDecorView(), R.id.topbar_title_tv));
        assertEquals(2, grid(wall).getChildCount());
        grid(wall).getChildAt(0).performClick();
        grid(wall).getChildAt(1).performClick();
        // Confirming makes the wall start the composer with code 100; handing that intent to the
        // composer adds the two chosen images to the camera shot, for 3 in all.
        Host.click(wall, R.id.topbar_right_btn);
        Intent back = started(wall, QuesAnswerActivity.class);
        assertEquals(100, back.getIntExtra("code", 0));
        c.newIntent(back);
        assertEquals(3, images(a));
        // Deleting the first image leaves 2, and those 2 are the attachments checked after
        // posting.
        row(list(a, R.id.quescommit_rv_image), 0).findViewById(R.id.quesanswer_del).performClick();
        assertEquals(2, images(a));

        // The line break in the content is stored as <br/>, as the check on the posted content
        // shows.
        type(a, R.id.quescommit_content, "第一行\n第二行");
        Host.click(a, R.id.commom_iv_select);
        // A successful post closes the composer, so the test waits for it to finish before
        // checking the server.
        Host.idleUntil(a::isFinishing);
        assertEquals("发表答疑成功", Host.toast());
        // The newest post comes first in posts(), so index 0 is the one just made.
        AnswerListInfo posted = posts(token, "qa1").get(0);
        assertEquals("qa 提问", text(row(list(discuss("qa1", "1"), R.id.quesdiscuss_rv), 0), R.id.quesactivity_rv_tab1_title));
        assertEquals("第一行<br/>第二行", posted.getContent());
        assertEquals(before + 1, bssNum(token, "qa1"));
        // Attachments are fetched by the post's did: the two remaining images, the second of which
        // keeps a .png file name.
        List<AnswerAdjunctInfo> attach = Host.api().fetchAnswerInfo(token, posted.getDid()).toBlocking().single().getData();
        assertEquals(2, attach.size());
        assertTrue(attach.get(1).getRealname().endsWith(".png"));
    }

    @Test
    public void photoWallWithoutImagesOpensAnEmptyFolder() {
        // No images at all: the wall must still open, and switching folders must still work.
        Media.paths = new String[0];
        Robolectric.setupContentProvider(Media.class, "media");
        ActivityController<PhotoWallActivity> wc = Robolectric.buildActivity(PhotoWallActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhotoWallActivity.class).putExtra("s", "2")).setup();
        File empty = new File(RuntimeEnvironment.getApplication().getCacheDir(), "empty");
        empty.mkdirs();
        // code 100 with a folderPath switches the wall to that folder and titles it with the
        // folder's name, here empty.
        wc.newIntent(new Intent().putExtra("code", 100).putExtra("folderPath", empty.getPath()));
        assertEquals("empty", text(wc.get().getWindow().getDecorView(), R.id.topbar_title_tv));
        // A following intent with code 200 leaves the grid with no cells.
        wc.newIntent(new Intent().putExtra("code", 200));
        assertEquals(0, grid(wc.get()).getChildCount());
    }

    @Test
    public void refusedQuestionStaysAndBackAsksFirst() {
        Host.login("qa");
        // The qa user may not post into group "1", so the server refuses this post.
        QuesAnswerActivity a = Host.open(QuesAnswerActivity.class, composer(QuesAnswerActivity.class, "1"));
        type(a, R.id.quescommit_title, "qa 无权");
        type(a, R.id.quescommit_content, "qa 无权");
        Host.click(a, R.id.commom_iv_select);
        Host.idleUntil(() -> "您不是该答疑组成员".equals(Host.toast()));
        // After the refusal the composer stays open and its submit button is clickable again, so
        // the post can be retried.
        assertFalse(a.isFinishing());
        assertTrue(a.findViewById(R.id.commom_iv_select).isClickable());

        // Back asks before leaving: the negative button only closes the dialog, and the positive
        // one, reached here through the top-bar back button, closes the screen.
        a.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您确定要放弃本次编辑？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idleUntil(() -> !dialog.isShowing());
        assertFalse(a.isFinishing());
        Host.click(a, R.id.commom_iv_back);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idleUntil(a::isFinishing);
    }

    @Test
    public void replyWithImageReachesThePost() throws Exception {
        String token = Host.login("qa");
        AnswerListInfo post = addPost(token, "qa 评论", null);
        QuesDetailActivity detail = detail(post);
        Host.click(detail, R.id.quesdetail_reply);
        // The detail screen starts the reply composer for a result, and the composer is built from
        // that same intent so that its extras are the real ones.
        ShadowActivity.IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
        ActivityController<QuesCommitActivity> c = Robolectric.buildActivity(QuesCommitActivity.class, request.intent).setup();
        QuesCommitActivity a = c.get();
        Host.click(a, R.id.commom_iv_select);
        assertEquals("评论内容不能为空", Host.toast());

        // The reply's wall is opened with s=1 and num=0 over a single image, reply.png.
        PhotoWallActivity wall = wall(a, "1", "0", RuntimeEnvironment.getApplication().getCacheDir() + "/reply.png").get();
        grid(wall).getChildAt(0).performClick();
        Host.click(wall, R.id.topbar_right_btn);
        c.newIntent(started(wall, QuesCommitActivity.class));
        assertEquals(1, images(a));
        type(a, R.id.quescommit_content, "qa 回复");
        Host.click(a, R.id.commom_iv_select);
        Host.idleUntil(a::isFinishing);
        assertEquals("发表评论成功", Host.toast());
        // The reply composer sets RESULT_OK before finishing; that code is then passed to the
        // detail screen.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        // the result as the system hands it back (receiveResult would match the wall's later start instead)
        ReflectionHelpers.callInstanceMethod(detail, "onActivityResult", from(int.class, request.requestCode),
                from(int.class, shadowOf(a).getResultCode()), from(Intent.class, null));
        // Once the result is handled, the detail reloads its list: the post row plus the one new
        // reply.
        RecyclerView rv = list(detail, R.id.quesdetail_rv);
        Host.idleUntil(() -> count(rv) == 2);
        // The reply text is shown with a non-breaking space where the typed text had an ordinary
        // space.
        assertEquals("qa\u00a0回复", text(row(rv, 1), R.id.quesdetialactivity_rv_tab2_content));
        assertTrue(find(row(rv, 1), "reply.png") != null);
        // The server holds exactly one reply to the post.
        assertEquals(1, replies(token, post.getDid(), 0).size());
    }
}
