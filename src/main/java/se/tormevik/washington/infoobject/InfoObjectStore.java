/*
 * Persists inbox items and their images in a local SQLite database plus private files. Items go
 * into the InfoObjectDataModel table, with their action parameters in an ActionParameters table
 * linked by row id. Each image's metadata goes into an InfoObjectImage table, while the decoded
 * picture is written as a WEBP file in a private app directory. Saving an image writes the file
 * first and then the record, deleting the file again if the record fails. Deleting removes the
 * file before the row, and reading an item pulls in its action parameters and image by further
 * queries. Each public method starts with AppUtils.checkMainThread.
 */
package se.tormevik.washington.infoobject;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.models.InboxItem;
import se.tormevik.utilities.AppUtils;
import se.tormevik.utilities.Logger;
import se.tormevik.washington.data.model.ImageAsset;
import se.tormevik.washington.data.model.InfoObjectImage;

public class InfoObjectStore
{
    private static final String TAG = InfoObjectStore.class.getSimpleName();

    private static final String IMAGE_DIR_NAME = "InfoObjectImages";

    /**
     * Opens the database for every query and insert, so all tables live in the database this
     * helper manages.
     */
    private InfoObjectImageDatabaseHelper dbHelper;
    /**
     * Kept as the application context, which outlives any single screen; it is used to resolve the
     * private image directory.
     */
    private Context context;

    public InfoObjectStore(Context context)
    {
        this.context = context.getApplicationContext();
        this.dbHelper = new InfoObjectImageDatabaseHelper(this.context);
    }

    /**
     * Builds the metadata record for a newly received image, using 0 when the item has no image id
     * and serialising the descriptions to JSON with Gson. The path starts empty and is filled in
     * only after the file has been written.
     */
    @NonNull
    private InfoObjectImage createCachedImage(@NonNull InboxItem infoObject, @NonNull ImageAsset image)
    {
        return new InfoObjectImage(
                infoObject.imageId != null ? infoObject.imageId : 0,
                infoObject.imageCacheTag,
                image.language,
                image.width,
                image.height,
                image.format,
                "",
                new Gson().toJson(image.descriptions));
    }

    /**
     * Looks up one ActionParameters row by _id and restores only its ActionId column; it returns
     * null when no row matches.
     */
    @SuppressLint("Range")
    private InboxItem.ActionParameters readActionParameters(int actionParamsKey)
    {
        InboxItem.ActionParameters actionParams = null;

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = db.query(
                "ActionParameters",
                null, "_id =?",
                new String[]{Integer.toString(actionParamsKey)},
                null,
                null,
                null);

        try
        {
            // With no matching row the result stays null, so the caller leaves the item's action
            // parameters unset.
            if(cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                actionParams = new InboxItem.ActionParameters();
                actionParams.id = cursor.getString(cursor.getColumnIndex("ActionId"));
            }
        }
        finally
        {
            if(cursor != null)cursor.close();
        }

        return actionParams;
    }

    /**
     * Maps every item field to its column, but also has a side effect: if the item carries action
     * parameters, it inserts them first so their row id can be stored. A parameters row is
     * therefore written even if the later item insert fails.
     */
    private ContentValues toContentValues(InboxItem infoObject)
    {
        ContentValues values = new ContentValues();

        values.put(InfoObjectContract.COLUMN_ID, infoObject.id);
        values.put(InfoObjectContract.COLUMN_TYPE, infoObject.type);
        values.put(InfoObjectContract.COLUMN_IMAGE_ID, infoObject.imageId);
        values.put(InfoObjectContract.COLUMN_IMAGE_CACHE_TAG, infoObject.imageCacheTag);
        values.put(InfoObjectContract.COLUMN_TITLE_TEXT, infoObject.titleText);
        values.put(InfoObjectContract.COLUMN_DETAILED_TEXT, infoObject.detailedText);
        values.put(InfoObjectContract.COLUMN_ACTIVE_FROM_DATE, infoObject.activeFromDateTime);
        values.put(InfoObjectContract.COLUMN_ACTIVE_TO_DATE, infoObject.activeToDateTime);
        values.put(InfoObjectContract.COLUMN_ACTION, infoObject.action);
        values.put(InfoObjectContract.COLUMN_TEXT_COLOR, infoObject.textColor);
        values.put(InfoObjectContract.COLUMN_DISPLAY_ORDER, infoObject.order);
        values.put(InfoObjectContract.COLUMN_BACKGROUND_COLOR, infoObject.backgroundColor);
        values.put(InfoObjectContract.COLUMN_VERSION, infoObject.version);

        if(infoObject.actionParameters != null)
        {
            long actionParamId = insertActionParameters(infoObject.actionParameters);
            // For example, if the insert returns row id 7, the column gets 7. If it fails with -1,
            // the column is left out of the values entirely and only a log entry records the
            // failure.
            if(actionParamId > 0)
            {
                values.put(InfoObjectContract.COLUMN_ACTION_PARAMETERS, actionParamId);
            }
            else
            {
                Logger.logStackTrace(TAG, "Couldn't save action parameters id for info object " + infoObject.type);
            }
        }

        return values;
    }

    /**
     * Reads the columns by name, so the cursor must include all eight of them. Key is not read
     * back; the summary is not restored from it here.
     */
    @SuppressLint("Range")
    @NonNull
    private InfoObjectImage cursorToImage(final Cursor cursor)
    {
        return new InfoObjectImage(
                cursor.getInt(cursor.getColumnIndex("ImageId")),
                cursor.getString(cursor.getColumnIndex("CacheTag")),
                cursor.getString(cursor.getColumnIndex("Language")),
                cursor.getInt(cursor.getColumnIndex("Width")),
                cursor.getInt(cursor.getColumnIndex("Height")),
                cursor.getString(cursor.getColumnIndex("Format")),
                cursor.getString(cursor.getColumnIndex("Path")),
                cursor.getString(cursor.getColumnIndex("Description")));
    }

    /**
     * Returns the stored image for the item, or null when the item's image id is 0, no row
     * matches, the file recorded in the row is missing, or the query fails.
     */
    @SuppressLint("Range")
    private InfoObjectImage loadImage(@NonNull InboxItem infoObject, @NonNull SQLiteDatabase db)
    {
        InfoObjectImage image = null;
        if(infoObject.imageId != 0)
        {
            String selection = "ImageId =?";
            Cursor cursor = null;
            try
            {
                cursor = db.query("InfoObjectImage",
                        null,
                        selection,
                        new String[]{Integer.toString(infoObject.imageId)},
                        null, null, null);

                // Only the first matching row is used if several share the image id.
                if(cursor.getCount() > 0)
                {
                    if(cursor.moveToFirst())
                    {
                        InfoObjectImage storedImage = cursorToImage(cursor);

                        File imageFile = null;
                        // A row with no path is treated as usable, because there is no file to
                        // check.
                        if(storedImage.getFilePath() != null)
                        {
                            imageFile = new File(storedImage.getFilePath());
                        }

                        if(imageFile == null)
                        {
                            image = storedImage;
                        }
                        else if(imageFile.exists())
                        {
                            image = storedImage;
                        }
                        else
                        {
                            // A missing image file is logged below and no image is returned
                            throw new NullPointerException();
                        }
                    }
                }
            }
            catch(Exception e)
            {
                // Any exception lands here, including the deliberate one for a missing file. In
                // every such case image was never assigned, so null is returned.
                Logger.error(TAG, "Error when reading from table InfoObjectImage", e);
            }
            finally
            {
                if(cursor != null) cursor.close();
            }
        }
        return image;
    }

    /**
     * Returns true only when the file existed and was removed; a path that does not exist is
     * logged and reported as false.
     */
    private boolean deleteFileAtPath(@NonNull String filePath)
    {
        boolean success = false;
        File file = new File(filePath);
        if(file.exists())
        {
            success = file.delete();
            if(!success)
            {
                Logger.logStackTrace(TAG, String.format("Couldn't delete file with path %s", filePath));
            }
        }
        else
        {
            Logger.logStackTrace(TAG, String.format("Cant remove file with path %s because it doesn't exist", filePath));
        }
        return success;
    }

    /**
     * Returns the new row id, or -1 if the insert fails, which toContentValues rejects with its
     * greater-than-zero check.
     */
    private long insertActionParameters(InboxItem.ActionParameters actionParams)
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("ActionId", actionParams.id);
        return db.insertWithOnConflict("ActionParameters", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Writes the asset to a file named by id inside the private image directory and returns its
     * absolute path. It returns null if an old file cannot be removed, the Base64 text is invalid,
     * the bytes are not a decodable bitmap, or compression fails. An IOException from opening the
     * stream propagates to the caller.
     */
    private String saveImageToFile(@NonNull ImageAsset image, @NonNull String id) throws IOException
    {
        File directory = context.getDir(IMAGE_DIR_NAME, Context.MODE_PRIVATE);
        File imageFile = new File(directory, id);
        // Any earlier file with the same id is removed so the new image replaces it rather than
        // being mixed with old bytes.
        if(imageFile.exists())
        {
            if(!imageFile.delete())
            {
                Logger.logStackTrace(TAG, String.format("Couldn't delete existing file %s, not saving file to file system", imageFile.getAbsolutePath()));
                return null;
            }
        }

        byte[] data;
        try
        {
            // Base64.decode throws IllegalArgumentException on malformed input, which is turned
            // into a null result below.
            data = Base64.decode(image.image.getBytes(), Base64.DEFAULT);
        }
        catch(IllegalArgumentException e)
        {
            Logger.error(TAG, "Couldn't decode image string to bytes", e);
            return null;
        }

        try(FileOutputStream stream = new FileOutputStream(imageFile))
        {
            if(data != null)
            {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if(bitmap != null)
                {

                    // The picture is always re-encoded as WEBP at quality 85, whatever format the
                    // asset's format field names.
                    if(bitmap.compress(Bitmap.CompressFormat.WEBP, 85, stream))
                    {
                        Logger.verbose(TAG, "Image saved to " + imageFile.getAbsolutePath());
                        return imageFile.getAbsolutePath();
                    }
                    else
                    {
                        Logger.logStackTrace(TAG, "Couldn't compress image to storage");
                    }
                }
                else
                {
                    Logger.logStackTrace(TAG, "Couldn't decode bytes to image");
                }
            }
            else
            {
                Logger.logStackTrace(TAG, String.format("Couldn't decode image string to bytes %s", image.image));
            }
        }
        return null;
    }

    /**
     * Stores the summary in the Key column, the same string saveInfoObjectImage uses as the file
     * name. The delete methods later match rows by that Key. It returns true when the insert
     * yields a row id of 0 or more, and false on any exception.
     */
    private boolean insertImageRecord(InfoObjectImage image)
    {
        AppUtils.checkMainThread();

        try
        {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("ImageId", image.getImageId());
            values.put("Key", image.getSummary());
            values.put("Language", image.getLanguage());
            values.put("Width", image.getWidth());
            values.put("Height", image.getHeight());
            values.put("Format", image.getFormat());
            values.put("Path", image.getFilePath());
            values.put("CacheTag", image.getCacheTag());
            values.put("Description", image.getDescriptionJson());

            long result = db.insertWithOnConflict("InfoObjectImage", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            return result >= 0;
        }
        catch(Exception e)
        {
            Logger.error(TAG, "Error when saving image to database", e);
            return false;
        }
    }

    /**
     * Returns true only if every listed image had its file removed (or already gone) and its row
     * deleted. For example, with two images where the first file and row are removed but the
     * second file cannot be deleted, the result is false and the second row stays. getAllImages
     * drops rows whose file is already missing, so this loop never sees them.
     */
    public boolean clearImages()
    {
        AppUtils.checkMainThread();

        boolean allDeleted = true;
        List<InfoObjectImage> infoObjectImages = getAllImages();
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        for(InfoObjectImage image : AppUtils.orEmptyList(infoObjectImages))
        {
            if(image != null)
            {
                File file = new File(image.getFilePath());
                // A file that vanished after listing counts as deleted, so its row is still
                // removed.
                if(!file.exists() || file.delete())
                {
                    // Each image's row deletion must hit at least one row, or the overall result
                    // turns false.
                    allDeleted &= (db.delete(
                            "InfoObjectImage",
                            "Key =?",
                            new String[]{image.getSummary()}) > 0);
                    Logger.verbose(TAG, "Deleted from file " + file.getAbsolutePath());
                }
                else
                {
                    allDeleted = false;
                    Logger.logStackTrace(TAG, String.format("Couldn't delete %s from file system. Clearing failed ", file.getAbsolutePath()));
                }
            }
        }
        return allDeleted;
    }

    /**
     * The where clause "1" matches every row, so all items are removed. Since delete returns a row
     * count, the result is true even for an already empty table. Action parameter and image rows
     * are not touched.
     */
    public boolean clearInfoObjects()
    {
        AppUtils.checkMainThread();

        SQLiteDatabase database = dbHelper.getWritableDatabase();
        return database.delete(InfoObjectContract.TABLE_NAME, "1", null) >= 0;
    }

    /**
     * Lists image records whose file still exists on disk. Rows pointing to a missing file are
     * logged and left out.
     */
    @SuppressLint("Range")
    public List<InfoObjectImage> getAllImages()
    {
        AppUtils.checkMainThread();

        List<InfoObjectImage> images = new ArrayList<>();

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String[] projection = {
                "ImageId",
                "Key",
                "Language",
                "Width",
                "Height",
                "Format",
                "Path",
                "CacheTag",
                "Description"
        };

        Cursor cursor = db.query("InfoObjectImage", projection, null, null, null, null, null);
        if(cursor != null)
        {
            try
            {
                while(cursor.moveToNext())
                {
                    InfoObjectImage image = cursorToImage(cursor);
                    String path = image.getFilePath();
                    if(new File(image.getFilePath()).exists())
                        images.add(image);
                    else
                    {
                        Logger.logStackTrace(TAG, String.format("Error in getAllInfoObjectImages. Didn't add image to list since file in path %s didn't exist", image.getFilePath()));
                    }
                }
            }
            catch(Exception ex)
            {
                // Any error stops the scan; the images gathered so far are still returned.
                Logger.error(TAG, "Error reading info object image from database " + ex.getMessage(), ex);
            }
            finally
            {
                cursor.close();
            }
        }
        return images;
    }

    /**
     * Returns all items ordered by DisplayOrder, each with its action parameters and image loaded
     * when linked. On an error partway through, the items read so far are returned.
     */
    public List<InboxItem> getAllInfoObjects()
    {
        AppUtils.checkMainThread();

        SQLiteDatabase database = dbHelper.getReadableDatabase();

        List<InboxItem> result = new ArrayList<>();

        Cursor cursor = database.query(InfoObjectContract.TABLE_NAME,
                null,
                null,
                null,
                null,
                null,
                InfoObjectContract.COLUMN_DISPLAY_ORDER + " ASC");

        if(cursor != null)
        {
            try
            {
                // Column indexes are resolved once, before the loop, and reused for every row.
                int columnId = cursor.getColumnIndex(InfoObjectContract.COLUMN_ID);
                int columnType = cursor.getColumnIndex(InfoObjectContract.COLUMN_TYPE);
                int columnImageId = cursor.getColumnIndex(InfoObjectContract.COLUMN_IMAGE_ID);
                int columnImageCacheTag = cursor.getColumnIndex(InfoObjectContract.COLUMN_IMAGE_CACHE_TAG);
                int columnTitleText = cursor.getColumnIndex(InfoObjectContract.COLUMN_TITLE_TEXT);
                int columnDetailedText = cursor.getColumnIndex(InfoObjectContract.COLUMN_DETAILED_TEXT);
                int columnActiveFrom = cursor.getColumnIndex(InfoObjectContract.COLUMN_ACTIVE_FROM_DATE);
                int columnActiveTo = cursor.getColumnIndex(InfoObjectContract.COLUMN_ACTIVE_TO_DATE);
                int columnAction = cursor.getColumnIndex(InfoObjectContract.COLUMN_ACTION);
                int columnTextColor = cursor.getColumnIndex(InfoObjectContract.COLUMN_TEXT_COLOR);
                int columnVersion = cursor.getColumnIndex(InfoObjectContract.COLUMN_VERSION);
                int columnBackgroundColor = cursor.getColumnIndex(InfoObjectContract.COLUMN_BACKGROUND_COLOR);
                int columnOrder = cursor.getColumnIndex(InfoObjectContract.COLUMN_DISPLAY_ORDER);
                int columnActionParameters = cursor.getColumnIndex(InfoObjectContract.COLUMN_ACTION_PARAMETERS);

                while(cursor.moveToNext())
                {
                    InboxItem infoObject = new InboxItem();
                    infoObject.id = cursor.getInt(columnId);
                    infoObject.type = cursor.getString(columnType);
                    infoObject.imageId = cursor.getInt(columnImageId);
                    infoObject.imageCacheTag = cursor.getString(columnImageCacheTag);
                    infoObject.titleText = cursor.getString(columnTitleText);
                    infoObject.detailedText = cursor.getString(columnDetailedText);
                    infoObject.activeFromDateTime = cursor.getString(columnActiveFrom);
                    infoObject.activeToDateTime = cursor.getString(columnActiveTo);
                    infoObject.action = cursor.getString(columnAction);
                    infoObject.textColor = cursor.getString(columnTextColor);
                    infoObject.version = cursor.getInt(columnVersion);
                    infoObject.backgroundColor = cursor.getString(columnBackgroundColor);
                    infoObject.order = cursor.getInt(columnOrder);

                    // Zero or below means no link, so no parameters lookup is made.
                    int actionParamId = cursor.getInt(columnActionParameters);
                    if(actionParamId > 0)
                    {
                        infoObject.actionParameters = readActionParameters(actionParamId);
                    }

                    if(infoObject.imageId > 0)
                    {
                        // Reuses the already open database for the image lookup. A null result
                        // leaves the item without an image even though its image id is set.
                        infoObject.image = loadImage(infoObject, database);
                    }

                    result.add(infoObject);
                }
            }
            catch(Exception ex)
            {
                Logger.error(TAG, "Error reading info object image from database " + ex.getMessage(), ex);
            }
            finally
            {
                cursor.close();
            }

        }

        return result;
    }

    /**
     * Removes the image's row only after its file was found and deleted. A missing file or a
     * failed delete keeps the row, unlike clearImages, where a missing file still lets the row go.
     * A null argument returns false.
     */
    public boolean deleteImage(InfoObjectImage infoObjectImage)
    {
        AppUtils.checkMainThread();
        boolean deleted = false;
        if(infoObjectImage != null)
        {
            File file = new File(infoObjectImage.getFilePath());
            if(file.exists() && file.delete())
            {
                deleted = dbHelper.getWritableDatabase().delete(
                        "InfoObjectImage",
                        "Key =?",
                        new String[]{infoObjectImage.getSummary()}) > 0;
                Logger.verbose(TAG, "Deleted image " + file.getAbsolutePath());
            }
            else
            {
                Logger.verbose(TAG, "Couldn't delete image from file system. Not deleting it from database " + file.getAbsolutePath());
            }
        }
        return deleted;
    }

    /**
     * Each image is handled as in deleteImage, but the result is overwritten by every image whose
     * file was deleted. It therefore reflects only the last such row delete. For example, if A's
     * file and row are removed and B's file is missing, the result is true. If both files are
     * removed but B's row is not found, it is false.
     */
    public boolean deleteImages(List<InfoObjectImage> infoObjectImages)
    {
        AppUtils.checkMainThread();

        boolean deleted = false;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        for(InfoObjectImage img : infoObjectImages)
        {
            File file = new File(img.getFilePath());
            if(file.exists() && file.delete())
            {
                deleted = db.delete(
                        "InfoObjectImage",
                        "Key =?",
                        new String[]{img.getSummary()}) > 0;
                Logger.verbose(TAG, "Deleted image " + file.getAbsolutePath());
            }
            else
            {
                Logger.verbose(TAG, "Couldn't delete image from file system. Not deleting it from database " + file.getAbsolutePath());
            }
        }
        return deleted;
    }

    /**
     * Saves an image in a fixed order: build metadata, write the file named by the summary, record
     * its path, then insert the database row. The result is true only if both the file and the row
     * were stored.
     */
    public boolean saveInfoObjectImage(InboxItem infoObject, ImageAsset image)
    {
        AppUtils.checkMainThread();
        boolean success = false;

        if(infoObject == null)
        {
            Logger.logStackTrace(TAG, "Error when saving image, info object is null");
        }
        else if(image == null)
        {
            Logger.logStackTrace(TAG, "Error when saving image, image object is null");
        }
        else
        {
            try
            {
                InfoObjectImage infoObjectImage = createCachedImage(infoObject, image);
                String path = saveImageToFile(image, infoObjectImage.getSummary());
                if(path != null)
                {
                    infoObjectImage.setFilePath(path);
                    success = insertImageRecord(infoObjectImage);
                    if(!success)
                    {
                        // Removes the just-written file when its row could not be stored, so no
                        // file is left without a record.
                        deleteFileAtPath(infoObjectImage.getFilePath());
                    }
                }
                else
                {
                    Logger.logStackTrace(TAG, "Not saving info object image since filepath is null");
                }
            }
            catch(IOException e)
            {
                Logger.error(TAG, "Couldn't save info object image to file system " + e.getMessage(), e);
            }
        }
        return success;
    }

    /**
     * Inserts the item with CONFLICT_REPLACE, so a row clashing on a unique or primary key is
     * replaced. Building the values may already have inserted an action parameters row. Exceptions
     * are logged and reported as false.
     */
    public boolean saveInfoObject(InboxItem infoObject)
    {
        AppUtils.checkMainThread();

        try
        {
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            long result = db.insertWithOnConflict(InfoObjectContract.TABLE_NAME, null, toContentValues(infoObject), SQLiteDatabase.CONFLICT_REPLACE);
            return result >= 0;
        }
        catch(Exception e)
        {
            Logger.error(TAG, "Error when saving info object to database", e);
            return false;
        }
    }

}
