/*
 * Gson model of a set of line paths built from pairs of line number and cache tag. The
 * usePolyLines flag is set to true whenever the constructor builds the object.
 */
package se.tormevik.washington.data.model;

import com.google.gson.annotations.SerializedName;

import se.tormevik.utilities.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class CombinedLinePaths extends BaseResultDataModel {

    @SerializedName("combinedLinePaths")
    private List<LinePathDataModel> mLinesPaths;

    @SerializedName("usePolyLines")
    private final boolean mUsePolyLines;

    public CombinedLinePaths(List<LinePathInput> lineNumberAndHash) {
        mUsePolyLines = true;
        mLinesPaths = new ArrayList<>();

        // Each input adds one entry in input order. The line number goes first when it is passed
        // to LinePathDataModel.
        for (final LinePathInput lineNumberHash : AppUtils.orEmptyList(lineNumberAndHash)) {
            mLinesPaths.add(new LinePathDataModel(lineNumberHash.getLineNumber(), lineNumberHash.getCacheTag()));
        }
    }

    public List<LinePathDataModel> getLinesPaths() {
        // If the field is null, for example when Gson fills it without running the constructor, a
        // new empty list is returned and not stored.
        return mLinesPaths != null ? mLinesPaths : new ArrayList<>();
    }

    public static class LinePathInput {
        private String mCacheTag;
        private String mLineNumber;

        /**
         * The cache tag comes first here, which is the reverse of the order LinePathDataModel
         * takes.
         */
        public LinePathInput(String CacheTag, String LineNumber) {
            mCacheTag = CacheTag;
            mLineNumber = LineNumber;
        }

        String getCacheTag() {
            return mCacheTag;
        }

        String getLineNumber() {
            return mLineNumber;
        }
    }
}
