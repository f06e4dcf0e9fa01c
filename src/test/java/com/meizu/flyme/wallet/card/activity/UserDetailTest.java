/*
 * Drives the profile screen the way a person would, through the `Person` and `Accounts` helpers,
 * against a fresh local server for each test. `profile()` is the shared entry: it signs in through
 * the mine tab, taps the account card by its nickname and waits for the profile screen to show it.
 * The tests cover nickname edits, including the error paths, and avatar uploads from the gallery
 * and the camera. For the avatar tests, the activity results are fed back with Robolectric's
 * `receiveResult`. Each test then checks the toast, the stored preferences and what the server now
 * holds or serves.
 */
package com.meizu.flyme.wallet.card.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import com.meizu.flyme.wallet.module.UserInfo;
import com.meizu.flyme.wallet.ui.activity.login.LoginActivity;
import com.meizu.flyme.wallet.util.SPUtils;
import com.obrinex.fraud.LocalServer;
import com.obrinex.fraud.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The profile, from the mine tab's account card: nickname and avatar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserDetailTest {

    @Before
    public void setUp() throws Exception {
        // The server is started before `freshProcess()`, so each test begins with the app state
        // reset against a running server.
        LocalServer.start();
        LocalServer.freshProcess();
    }

    /** the profile screen, from the account card of the mine tab */
    private static UserDetailActivity profile() throws Exception {
        MainActivity main = Person.mineTab();
        // The account card is labelled with the nickname the app keeps in preferences, so that
        // stored value is the text to look for and tap.
        String name = SPUtils.getNikeName(main);
        // The card fills in asynchronously, so tapping before it appears would find no view.
        assertTrue(LocalServer.await(() -> Person.find(main, name) != null));
        Person.tap(main, name);
        UserDetailActivity profile = (UserDetailActivity) Person.next();
        // The returned screen has already rendered the account, so callers can read its texts
        // straight away.
        assertTrue(LocalServer.await(() -> Person.texts(profile).contains(name)));
        return profile;
    }

    @Test
    public void theProfileShowsTheAccount() throws Exception {
        String phone = Accounts.signUp();
        Person.creditSdkStarted();

        UserDetailActivity profile = profile();

        assertEquals("个人信息", title(profile));
        // The default nickname ends with the number's tail. For the number 13800001234,
        // substring(7) gives "1234", so the nickname reads "用户1234" and the masked number reads
        // "138****1234".
        assertTrue(Person.texts(profile).contains("用户" + phone.substring(7)));
        assertTrue(Person.texts(profile).contains(phone.substring(0, 3) + "****" + phone.substring(7)));
        assertTrue(Person.texts(profile).contains("未认证"));
    }

    @Test
    public void beforeSigningInTheAccountCardLeadsToTheLogin() throws Exception {
        MainActivity main = Person.mineTab();

        Person.tap(main, "登录/注册");

        // Without a session, the card starts the login screen instead of the profile.
        assertEquals(LoginActivity.class.getName(), Person.started().getComponent().getClassName());
    }

    @Test
    public void aNewNicknameIsSavedOnTheServerAndShown() throws Exception {
        String phone = Accounts.signUp();
        UserDetailActivity profile = profile();

        Person.tap(profile, "昵称");
        assertEquals("修改昵称", title(profile));
        Person.type(profile, R.id.et_input_nike_name, "反诈达人");
        Person.tap(profile, "保存");

        // Saving returns to the profile title only after the server has answered, so the wait
        // comes before the toast check.
        assertTrue(Person.waitFor(() -> "个人信息".equals(title(profile))));
        assertEquals("昵称修改成功", Person.toast());
        assertTrue(LocalServer.await(() -> Person.texts(profile).contains("反诈达人")));
        // Signing in again fetches the account from the server, which proves the nickname was
        // stored there and not only on the phone.
        UserInfo account = Accounts.signIn(phone, Accounts.PASSWORD);
        assertEquals("反诈达人", account.getNickName());
    }

    @Test
    public void aNicknameMustBeNewAndTwoCharactersLong() throws Exception {
        Accounts.signUp();
        UserDetailActivity profile = profile();
        Person.tap(profile, "昵称");

        Person.type(profile, R.id.et_input_nike_name, "反");
        Person.tap(profile, "保存");
        assertEquals("昵称至少2个字", Person.toast());
        // Typing back the nickname already stored is refused before any request, as the next toast
        // shows.
        Person.type(profile, R.id.et_input_nike_name, SPUtils.getNikeName(profile));
        Person.tap(profile, "保存");
        assertEquals("昵称未修改", Person.toast());
        // Neither refusal leaves the edit screen.
        assertEquals("修改昵称", title(profile));
    }

    @Test
    public void aNicknameOfAnEndedSessionAsksToSignInAgain() throws Exception {
        Accounts.signUp();
        UserDetailActivity profile = profile();
        Person.tap(profile, "昵称");
        // signed in elsewhere meanwhile: this phone's session is replaced
        SPUtils.setToken(profile, "0000");

        Person.type(profile, R.id.et_input_nike_name, "反诈达人");
        Person.tap(profile, "保存");

        // The server rejects the replaced token, and the app answers with a re-login prompt
        // instead of silently failing.
        assertTrue(Person.waitFor(() -> Person.texts(profile).contains("登录信息已失效，请重新登录")));
        assertEquals("提交失败，请稍后再试", Person.toast());
        Person.tap(profile, "去登录");
        assertEquals(LoginActivity.class.getName(), Person.started().getComponent().getClassName());
        // Going to the login also finishes the profile, so back does not return to a screen with a
        // dead session.
        assertTrue(profile.isFinishing());
    }

    @Test
    public void anAvatarFromTheGalleryIsUploadedAndShown() throws Exception {
        Accounts.signUp();
        UserDetailActivity profile = profile();

        Person.tap(profile, "头像");
        Person.tap(profile, "从相册选择");
        Activity picker = Person.next();
        assertTrue(picker instanceof BGAPhotoPickerActivity);
        // the person picks a photo there
        Intent picked = new Intent().putStringArrayListExtra("EXTRA_SELECTED_IMAGES", photo(new File(profile.getCacheDir(), "beach.jpg")));
        // `receiveResult` pairs the result with the request by this exact intent, so it must be
        // the one the profile started. The picked list goes in the extra the picker would fill.
        Shadows.shadowOf(profile).receiveResult(startedForResult(profile, BGAPhotoPickerActivity.class.getName()), Activity.RESULT_OK, picked);

        assertTrue(Person.waitFor(() -> "头像修改成功".equals(Person.toast())));
        // The avatar preference now holds the server's URL for the upload, and fetching it must
        // yield a JPEG.
        assertTrue(isServedImage(SPUtils.getAvatar(profile)));
    }

    @Test
    public void anAvatarFromTheCameraIsUploadedAndShown() throws Exception {
        // Both permissions are granted up front, so the app's permission checks pass and the
        // camera path runs without a prompt.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Replaces the media store with the stub below, so the app's insert of a new image entry
        // succeeds.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new LegacyMediaStore());
        Accounts.signUp();
        UserDetailActivity profile = profile();

        Person.tap(profile, "头像");
        Person.tap(profile, "拍照");
        // The capture intent carries the target file path in the same extra the picker uses, and
        // the test writes the photo there.
        Intent camera = startedForResult(profile, MediaStore.ACTION_IMAGE_CAPTURE);
        // the camera takes the photo into the file the app named
        photo(new File(camera.getStringArrayListExtra("EXTRA_SELECTED_IMAGES").get(0)));
        // The camera returns no data intent; the app reads the file it named itself.
        Shadows.shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);

        assertTrue(Person.waitFor(() -> "头像修改成功".equals(Person.toast())));
        assertTrue(isServedImage(SPUtils.getAvatar(profile)));
    }

    @Test
    public void anAvatarTheServerRefusesIsReportedAsFailed() throws Exception {
        Accounts.signUp();
        UserDetailActivity profile = profile();
        // A replaced session token makes the server refuse the upload.
        SPUtils.setToken(profile, "0000");

        Person.tap(profile, "头像");
        Person.tap(profile, "从相册选择");
        Intent picked = new Intent().putStringArrayListExtra("EXTRA_SELECTED_IMAGES", photo(new File(profile.getCacheDir(), "beach.jpg")));
        Shadows.shadowOf(profile).receiveResult(startedForResult(profile, BGAPhotoPickerActivity.class.getName()), Activity.RESULT_OK, picked);

        assertTrue(Person.waitFor(() -> "头像上传失败".equals(Person.toast())));
        // A refused upload leaves the avatar preference empty.
        assertEquals("", SPUtils.getAvatar(profile));
    }

    /** the screen the profile started for a result last, named by its class or action */
    private static Intent startedForResult(Activity activity, String name) {
        // Drains the queue of screens started for a result. Entries before the match are consumed
        // and lost, so a second call for the same name finds nothing.
        ShadowActivity.IntentForResult started;
        while ((started = Shadows.shadowOf(activity).getNextStartedActivityForResult()) != null) {
            Intent intent = started.intent;
            // An entry matches by action (the camera) or by component class (the picker).
            if (name.equals(intent.getAction())
                    || intent.getComponent() != null && name.equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError("no " + name + " started");
    }

    /**
     * The phone's media store as an app of target API 28 sees it: a new image entry may name its
     * file (the host's own store refuses that, as for apps of API 29 and up).
     */
    private static class LegacyMediaStore extends ContentProvider {
        /**
         * Each insert gets the next id, starting at 1, so two new entries never share a URI.
         */
        private long mNextId = 1;

        @Override public boolean onCreate() { return true; }
        /**
         * Returns the table URI with the id appended; the values, including any file path, are not
         * stored.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return ContentUris.withAppendedId(uri, mNextId++); }
        /**
         * Queries return no cursor, and update and delete report zero rows.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static String title(Activity activity) {
        // The title bar is shared by the profile and the nickname editor, so it tells which of the
        // two is shown.
        return ((TextView) activity.findViewById(R.id.app_title)).getText().toString();
    }

    /** a JPEG photo at file, as a one-element path list */
    private static ArrayList<String> photo(File file) throws Exception {
        // The parent directory may not exist yet, as with the camera's target path, and the write
        // would fail without it.
        file.getParentFile().mkdirs();
        // A 320×240 image filled with a single colour, compressed as JPEG at quality 90, is a
        // small but real photo for the upload.
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 144, 255));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getAbsolutePath());
        return paths;
    }

    /** the replacement server serves a JPEG image at url */
    private static boolean isServedImage(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            // The first two bytes must be 0xFF 0xD8, the JPEG start-of-image marker. This checks
            // the body's content as well as the content type header.
            return connection.getResponseCode() == 200 && "image/jpeg".equals(connection.getContentType())
                    && in.read() == 0xff && in.read() == 0xd8;
        } finally {
            // The connection is dropped in every case, including a failed read.
            connection.disconnect();
        }
    }
}
