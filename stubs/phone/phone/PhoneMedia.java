// Stands in for the phone's MediaStore (authority "media"): images, video and audio are the files
// found under the phone's storage when asked; MediaStore's insert makes a new file in Pictures,
// Movies or Music, reached by openInputStream / openOutputStream on the content:// uri it returns.
package phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PhoneMedia extends ContentProvider {

    static final String[] COLUMNS = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.DATE_MODIFIED,
            MediaStore.MediaColumns.DATE_TAKEN, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.DURATION};

    /** File extension to mime type; the first extension of a type is the one new files get. */
    private static final Map<String, String> MIME = new LinkedHashMap<>();

    static {
        String[] pairs = {"jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png", "gif", "image/gif",
                "webp", "image/webp", "bmp", "image/bmp", "heic", "image/heic",
                "mp4", "video/mp4", "3gp", "video/3gpp", "mkv", "video/x-matroska", "webm", "video/webm",
                "mov", "video/quicktime", "avi", "video/avi",
                "mp3", "audio/mpeg", "m4a", "audio/mp4", "aac", "audio/aac", "wav", "audio/x-wav",
                "ogg", "audio/ogg", "flac", "audio/flac", "amr", "audio/amr"};
        for (int i = 0; i < pairs.length; i += 2) MIME.put(pairs[i], pairs[i + 1]);
    }

    /** Every file this provider has named, its _ID being its index + 1. */
    private final List<File> ids = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // selection and selectionArgs are ignored, so a listing holds every file of the kind,
        // where MediaStore filters by them; of sortOrder only a leading column name and an ASC or
        // DESC word after it count.
        String kind = kind(uri);
        List<File> files = new ArrayList<>();
        if (isItem(uri)) {
            File file = fileOf(uri);
            if (file != null && file.exists()) files.add(file);
        } else {
            scan(Phone.STORAGE, kind, files);
        }
        String[] columns = projection != null ? projection : COLUMNS;
        String[] order = sortOrder != null ? sortOrder.trim().split("\\s+") : new String[0];
        final boolean desc = order.length > 1 && order[1].equalsIgnoreCase("DESC");
        List<Object[]> rows = new ArrayList<>();
        for (File file : files) {
            Object[] row = new Object[columns.length + 1];
            for (int i = 0; i < columns.length; i++) row[i] = value(file, columns[i]);
            row[columns.length] = order.length > 0 ? value(file, order[0]) : null;
            rows.add(row);
        }
        rows.sort((a, b) -> {
            int c = compare(a[a.length - 1], b[b.length - 1]);
            return desc ? -c : c;
        });
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : rows) cursor.addRow(Arrays.copyOf(row, columns.length));
        return cursor;
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        return ((Comparable<Object>) a).compareTo(b);
    }

    private static void scan(File dir, String kind, List<File> out) {
        File[] files = dir.listFiles();
        if (files == null || new File(dir, ".nomedia").exists()) return;
        Arrays.sort(files);
        for (File f : files) {
            if (f.getName().startsWith(".")) continue;
            if (f.isDirectory()) scan(f, kind, out);
            else if (mime(f) != null && mime(f).startsWith(kind)) out.add(f);
        }
    }

    private Object value(File file, String column) {
        switch (column) {
            case MediaStore.MediaColumns._ID:
                return (long) idOf(file);
            case MediaStore.MediaColumns.DATA:
                return file.getAbsolutePath();
            case MediaStore.MediaColumns.DISPLAY_NAME:
                return file.getName();
            case MediaStore.MediaColumns.SIZE:
                return file.length();
            case MediaStore.MediaColumns.MIME_TYPE:
                return mime(file);
            // DATE_ADDED is the modification time as well; MediaStore stores when it first indexed
            // the file.
            case MediaStore.MediaColumns.DATE_ADDED:
            case MediaStore.MediaColumns.DATE_MODIFIED:
                return file.lastModified() / 1000;
            case MediaStore.MediaColumns.DATE_TAKEN:
                return file.lastModified();
            case MediaStore.MediaColumns.BUCKET_DISPLAY_NAME:
                return file.getParentFile().getName();
            case MediaStore.MediaColumns.DURATION:
                return mime(file).startsWith("image/") ? null : Phone.durationMs(file);
            default:
                return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String kind = kind(uri);
        String mime = values.getAsString(MediaStore.MediaColumns.MIME_TYPE);
        String ext = null;
        for (Map.Entry<String, String> e : MIME.entrySet()) {
            if (e.getValue().equals(mime)) {
                ext = e.getKey();
                break;
            }
        }
        String name = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        // RELATIVE_PATH in values is ignored and the file always lands in Pictures, Movies or
        // Music by kind; MediaStore on Android 10 and later puts it where RELATIVE_PATH says.
        File dir = new File(Phone.STORAGE, kind.equals("image/") ? Environment.DIRECTORY_PICTURES
                : kind.equals("video/") ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_MUSIC);
        dir.mkdirs();
        File file = new File(dir, name + "." + ext);
        for (int n = 1; file.exists(); n++) file = new File(dir, name + " (" + n + ")." + ext);
        try {
            file.createNewFile();
        } catch (IOException e) {
            return null;
        }
        return ContentUris.withAppendedId(uri, idOf(file));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Changes nothing and only reports 1 for a known id; MediaStore writes the values to the
        // row.
        return fileOf(uri) != null ? 1 : 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        File file = fileOf(uri);
        return file != null && file.delete() ? 1 : 0;
    }

    @Override
    public String getType(Uri uri) {
        File file = fileOf(uri);
        return file != null ? mime(file) : null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = fileOf(uri);
        if (file == null) throw new FileNotFoundException(uri.toString());
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    private static String mime(File file) {
        String name = file.getName();
        return MIME.get(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
    }

    /** "image/", "video/" or "audio/" from content://media/external/images|video|audio/media[/id]. */
    private static String kind(Uri uri) {
        String table = uri.getPathSegments().get(1);
        return table.equals("images") ? "image/" : table.equals("video") ? "video/" : "audio/";
    }

    private static boolean isItem(Uri uri) {
        return uri.getPathSegments().size() > 3;
    }

    /**
     * Ids exist only in this provider object, and install() makes a new one for each test, so
     * numbering restarts at 1; MediaStore keeps its ids in a database.
     */
    private synchronized int idOf(File file) {
        int i = ids.indexOf(file);
        if (i < 0) {
            ids.add(file);
            i = ids.size() - 1;
        }
        return i + 1;
    }

    private synchronized File fileOf(Uri uri) {
        if (!isItem(uri)) return null;
        long id = ContentUris.parseId(uri);
        return id >= 1 && id <= ids.size() ? ids.get((int) (id - 1)) : null;
    }
}
