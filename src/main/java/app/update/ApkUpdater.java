/*
 * Asks the API whether a build newer than this one exists, downloads it into a cleared updates
 * directory under the app's files dir, checks its SHA-256 against the value in the response and
 * commits it through a PackageInstaller session. checkForUpdate is what ties the steps together.
 * downloadApk reports failure by logging and returning null. installApk logs and abandons a failed
 * session, but rethrows errors raised before that session exists. The volatile installing flag
 * makes a check that finds it set return early, and lastCheckedAt holds the start time of the
 * latest check.
 */
package app.update;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Build;

import com.elratro.player.data.api.UpdateRes;
import com.elratro.player.data.update.InstallResultReceiver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;

import app.api.ApiService;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlin.collections.ArraysKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import errors.ErrorReporter;
import functions.ByteTransform;
import logging.AppLogger;
import prefs.AppPrefs;
import app.sync.Hashing;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ApkUpdater {
    public static final ApkUpdaterCompanion Companion = new ApkUpdaterCompanion();
    /**
     * Static, so it is shared by every ApkUpdater; it is written at the start of each check, even
     * one that then fails.
     */
    public static volatile long lastCheckedAt = 0;
    public final ApiService api;
    public final Context context;
    public final OkHttpClient downloadClient;
    /**
     * True only while a download, hash check or install is under way. It is reset in finally so
     * that a failed attempt does not block later checks.
     */
    public volatile boolean installing;
    public final AppPrefs state;

    public ApkUpdater(Context context, ApiService api, OkHttpClient downloadClient, AppPrefs state) {
        this.context = context;
        this.api = api;
        this.downloadClient = downloadClient;
        this.state = state;
    }

    /**
     * Asks the server for a newer build than this one (version code 5); downloads it, checks its
     * sha256 and hands it to the installer. Blocking (network and file IO): call it off the main thread.
     */
    public final void checkForUpdate() throws InterruptedException {
        lastCheckedAt = System.currentTimeMillis();
        // runBlocking parks this thread until the suspend call finishes, which is where
        // InterruptedException can come from.
        retrofit2.Response<UpdateRes> response = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> api.update(5, continuation));
        UpdateRes res = response.body();
        // A non-2xx reply, an empty body, a version no newer than 5 or an attempt already in
        // flight ends the check quietly.
        if (!response.isSuccessful() || res == null || res.versionCode <= 5 || installing) {
            return;
        }
        installing = true;
        try {
            File file = downloadApk(this, res);
            if (file == null) {
                return;
            }
            // The compare ignores case, so an upper-case digest from the server still matches; a
            // file that does not match is deleted and never installed.
            if (!sha256Hex(this, file).equalsIgnoreCase(res.sha256)) {
                AppLogger.logger.warn("APK sha256 mismatch — discarding");
                file.delete();
                return;
            }
            installApk(this, file, res.versionCode);
        } finally {
            installing = false;
        }
    }

    public static final File downloadApk(ApkUpdater updater, UpdateRes res) {
        File file = new File(updater.context.getFilesDir(), "updates");
        // Every file in the directory is deleted first, so only the APK about to be written
        // remains and older downloads do not pile up.
        file.mkdirs();
        File[] fileArrListFiles = file.listFiles();
        if (fileArrListFiles != null) {
            for (File file2 : fileArrListFiles) {
                file2.delete();
            }
        }
        File file3 = new File(file, Hashing.fileName("player-", ".apk", res.versionCode));
        long j = res.sizeBytes;
        Long lValueOf = Long.valueOf(j);
        // Fall back to a fixed cap when the advertised size is missing or out of range.
        if (1 > j || j >= 314572801) {
            lValueOf = null;
        }
        // Accepted sizes run from 1 up to 314572800; anything else falls back to 314572800 bytes
        // (300 * 1024 * 1024). Example: a sizeBytes of 5000000 caps the download at 5000000, and a
        // sizeBytes of 0 caps it at 314572800.
        final long jLongValue = lValueOf != null ? lValueOf.longValue() : 314572800L;
        try {
            OkHttpClient httpClient = updater.downloadClient;
            Request.Builder itemDatabase = new Request.Builder();
            itemDatabase.url(res.apkUrl);
            Request request = itemDatabase.build();
            Call call = httpClient.newCall(request);
            // Bounds the whole call at ten minutes, including reading the body.
            call.timeout().timeout(10L, TimeUnit.MINUTES);
            final Response responseExecute = call.execute();
            // Set only when the body reaches end of stream without passing the cap; an HTTP error,
            // a null body or an over-cap stream all leave it false.
            boolean complete = false;
            try {
                if (!responseExecute.isSuccessful()) {
                    AppLogger.logger.warn("APK download HTTP %d", Integer.valueOf(responseExecute.code()));
                } else {
                    ResponseBody body = responseExecute.body();
                    if (body != null) {
                        final InputStream strInputStream = body.source().inputStream();
                        try {
                            final FileOutputStream fileOutputStream = new FileOutputStream(file3);
                            try {
                                byte[] bArr = new byte[65536];
                                long j2 = 0;
                                while (true) {
                                    int i = strInputStream.read(bArr);
                                    if (i < 0) {
                                        complete = true;
                                        break;
                                    }
                                    j2 += i;
                                    // The check runs before the write, so at most jLongValue bytes
                                    // ever reach disk, and the partial file is deleted.
                                    if (j2 > jLongValue) {
                                        AppLogger.logger.warn("APK exceeds cap %d bytes — aborting", Long.valueOf(jLongValue));
                                        file3.delete();
                                        break;
                                    }
                                    fileOutputStream.write(bArr, 0, i);
                                }
                            } catch (Throwable th) {
                                try {
                                    throw th;
                                } finally {
                                    CloseableKt.closeFinally(fileOutputStream, th);
                                }
                            }
                            fileOutputStream.close();
                        } catch (Throwable th) {
                            try {
                                throw th;
                            } finally {
                                CloseableKt.closeFinally(strInputStream, th);
                            }
                        }
                        strInputStream.close();
                    }
                }
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    CloseableKt.closeFinally(responseExecute, th);
                }
            }
            responseExecute.close();
            if (!complete) {
                return null;
            }
            // A size of 0 or less skips the length check, while a positive size must match the
            // file exactly. Example: j of 1000 with 999 bytes written deletes the file and returns
            // null.
            if (j <= 0 || file3.length() == j) {
                return file3;
            }
            AppLogger.logger.warn("APK size mismatch (want %d got %d)", Long.valueOf(j), Long.valueOf(file3.length()));
            file3.delete();
            return null;
        } catch (Throwable th2) {
            AppLogger.logger.error(th2, "APK download failed");
            file3.delete();
            return null;
        }
    }

    public static final void installApk(ApkUpdater updater, File file, int versionCode) {
        try {
            Context context = updater.context;
            PackageInstaller packageInstaller = context.getPackageManager().getPackageInstaller();
            // Drop any sessions left over from earlier attempts.
            try {
                for (PackageInstaller.SessionInfo info : packageInstaller.getMySessions()) {
                    packageInstaller.abandonSession(info.getSessionId());
                }
            } catch (Throwable th) {
                ErrorReporter.capture(th);
            }
            // Mode 1 is MODE_FULL_INSTALL, and setAppPackageName limits the session to this app's
            // own package.
            PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(1);
            params.setAppPackageName(context.getPackageName());
            int sessionId = packageInstaller.createSession(params);
            try {
                final PackageInstaller.Session session = packageInstaller.openSession(sessionId);
                try {
                    final FileInputStream input = new FileInputStream(file);
                    try {
                        // openWrite is given the checked file length, and fsync flushes the
                        // written bytes into the session before the commit.
                        final OutputStream output = session.openWrite("player-" + versionCode, 0L, file.length());
                        try {
                            ByteStreamsKt.copyTo(input, output, 8192);
                            session.fsync(output);
                        } catch (Throwable th) {
                            try {
                                throw th;
                            } finally {
                                CloseableKt.closeFinally(output, th);
                            }
                        }
                        output.close();
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } finally {
                            CloseableKt.closeFinally(input, th);
                        }
                    }
                    input.close();
                    // The installer reports the outcome by sending this broadcast to
                    // InstallResultReceiver; using sessionId as the request code gives each
                    // session its own PendingIntent.
                    Intent intent = new Intent(context, InstallResultReceiver.class);
                    intent.setAction("com.elratro.player.action.INSTALL_RESULT");
                    // FLAG_MUTABLE on API 31+, combined with FLAG_UPDATE_CURRENT.
                    session.commit(PendingIntent.getBroadcast(context, sessionId, intent,
                            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0) | PendingIntent.FLAG_UPDATE_CURRENT).getIntentSender());
                } catch (Throwable th) {
                    try {
                        throw th;
                    } finally {
                        CloseableKt.closeFinally(session, th);
                    }
                }
                session.close();
            } catch (Throwable th) {
                AppLogger.logger.error(th, "Install session failed — abandoning");
                try {
                    packageInstaller.abandonSession(sessionId);
                } catch (Throwable th2) {
                    ErrorReporter.capture(th2);
                }
            }
        } catch (Throwable undeclared) {
            // Errors raised before a session exists, such as from createSession, escape unchecked
            // through sneakyThrow.
            throw sneakyThrow(undeclared);
        }
    }

    public static final String sha256Hex(ApkUpdater updater, File file) {
        try {
            // Reads the file in 8 KiB chunks, so the whole APK never has to sit in memory.
            MessageDigest instance = MessageDigest.getInstance("SHA-256");
            final FileInputStream stream = new FileInputStream(file);
            try {
                byte[] bs = new byte[8192];
                while (true) {
                    int read = stream.read(bs);
                    if (read < 0) {
                        break;
                    }
                    instance.update(bs, 0, read);
                }
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    CloseableKt.closeFinally(stream, th);
                }
            }
            stream.close();
            byte[] digest = instance.digest();
            // Each digest byte is turned into text by ByteTransform, and the pieces are joined
            // with no separator, prefix or suffix; a limit of -1 means nothing is truncated.
            return ArraysKt.joinToString(digest, "", "", "", -1, "...", new ByteTransform(1));
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so checked exceptions pass through
        // without a throws clause. The declared return type lets callers write throw
        // sneakyThrow(...) to end the branch.
        throw (T) thrown;
    }
}
