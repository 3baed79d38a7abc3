/*
 * Fetches images for a batch of inbox items and reports them together once no item is still
 * pending. Callers queue items with addInfoObject. fetchImages then stores the listener, cache
 * tag, result list and flag, and sends one request per queued item: a JSON body with the item's
 * image id and a width based on its type. Each handler callback removes its item from the pending
 * list; a success also records the item with its ImageAsset, while a failure clears the
 * save-cache-tag flag. When the list empties, the listener receives all of these.
 */
package se.tormevik.washington.infoobject;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import app.models.InboxItem;

import se.tormevik.utilities.Logger;
import se.tormevik.utilities.net.ErrorDetails;
import se.tormevik.utilities.net.NetworkError;
import se.tormevik.washington.data.model.ImageRequestBody;
import se.tormevik.washington.data.model.ImageAsset;
import se.tormevik.washington.data.model.ErrorData;
import se.tormevik.washington.injection.AppContainer;
import se.tormevik.washington.net.ApiResponseHandler;
import se.tormevik.washington.net.SecuredCallback;
import se.tormevik.washington.net.BackendApi;

public class InfoObjectImageFetcher {

  private static final String TAG = "c";

  /**
   * Works as the completion counter: items leave it as their callbacks arrive, and the listener
   * fires when it becomes empty.
   */
  private final List<InboxItem> pendingInfoObjects;
  private List<Pair<InboxItem, ImageAsset>> fetchedImages;

  private final Context context;
  private final BackendApi backendApi;
  private final ApiResponseHandler appSecurityManager;
  private ImagesFetchedListener listener;
  private List<InboxItem> resultInfoObjects;
  private String cacheTag;
  /**
   * Set by each fetchImages call and turned false by any failed image, so a single failure affects
   * the whole batch.
   */
  private boolean shouldSaveCacheTag = true;

  /**
   * Callback bound to one item, so each response is matched to the item it was requested for.
   */
  private static final class ImageResponseHandler extends SecuredCallback<ImageAsset> {

    private final InfoObjectImageFetcher imageFetcher;
    private final InboxItem infoObject;

    ImageResponseHandler(@NonNull ApiResponseHandler appSecurityManager, InfoObjectImageFetcher imageFetcher,
        InboxItem infoObject) {
      super(appSecurityManager);
      this.imageFetcher = imageFetcher;
      this.infoObject = infoObject;
    }

    @Override
    public void deliverErrorData(@NonNull final ErrorDetails errorData) {

    }

    /**
     * Sends the same request again; the item stays pending, so the batch waits for the retried
     * response.
     */
    @Override
    public void onInvalidAppId() {
      requestImage(imageFetcher, infoObject);
    }

    /**
     * Completes the item as failed after logging, so the batch can still finish.
     */
    @Override
    public void handleError(@NonNull final NetworkError<ErrorData> error) {
      Logger.logStackTrace(getTag(), "Error when fetching image for info object of type " + infoObject.type);
      onImageFailed(imageFetcher, infoObject);
    }

    @Override
    public void deliverResult(final ImageAsset result) {
      onImageFetched(imageFetcher, result, infoObject);
    }
  }

  public InfoObjectImageFetcher(Context context, ApiResponseHandler appSecurityManager, BackendApi backendApi) {
    this.context = context.getApplicationContext();
    this.appSecurityManager = appSecurityManager;
    this.backendApi = backendApi;

    pendingInfoObjects = new ArrayList<>();
    fetchedImages = new ArrayList<>();
  }

  /**
   * Static bridges the static nested handler uses to reach the fetcher's private methods.
   */
  static void requestImage(InfoObjectImageFetcher imageFetcher, InboxItem infoObject) {
    imageFetcher.startFetch(infoObject);
  }

  static void onImageFailed(InfoObjectImageFetcher imageFetcher, InboxItem infoObject) {
    imageFetcher.completeFailed(infoObject);
  }

  static void onImageFetched(InfoObjectImageFetcher imageFetcher, ImageAsset result, InboxItem infoObject) {
    imageFetcher.completeSucceeded(result, infoObject);
  }

  static String getTag() {
    return TAG;
  }

  /**
   * Computes the width requested from the server. News and CampaignCard get the screen width minus
   * the side margin counted twice, and InfoMessage gets a fixed dimension. A null or unknown type
   * gets 0, and unknown types are also logged. For example, a 1080 px screen with a 16 px margin
   * gives 1080 - 32 = 1048.
   */
  private int calculateImageSize(InboxItem infoObject) {
    String type = infoObject.type;
    int size = 0;
    if (type != null) {
      switch (type) {
        case "News":
          size = getAvailableWidth(se.ostgotatrafiken.washington.R.dimen.messages_default_side_margin);
          break;
        case "CampaignCard":
          size = getAvailableWidth(se.ostgotatrafiken.washington.R.dimen.campaign_list_side_space);
          break;
        case "InfoMessage":
          size = AppContainer.getApplicationContext().getResources().getDimensionPixelSize(se.ostgotatrafiken.washington.R.dimen.dashboard_fab_icon_width);
          break;
        default:
          Logger.logStackTrace(TAG, "Trying to calculate image size on undefined type: " + infoObject.type);
      }
    }

    return size;
  }

  private ImageRequestBody buildImageRequest(InboxItem infoObject) {
    ImageRequestBody imageRequestBody = new ImageRequestBody();
    imageRequestBody.setId(infoObject.imageId);
    imageRequestBody.setWidth(calculateImageSize(infoObject));

    return imageRequestBody;
  }

  /**
   * Serializes the request with Gson and sends it through backendApi.fetchTickets; the response
   * arrives on a new handler bound to this item.
   */
  private void startFetch(InboxItem infoObject) {
    String body = new Gson().toJson(buildImageRequest(infoObject));

    ImageResponseHandler imageResponseHandler = new ImageResponseHandler(appSecurityManager, this, infoObject);
    backendApi.fetchTickets(body, imageResponseHandler);
  }

  /**
   * Uses the default display's full width in pixels and subtracts the margin resource twice, once
   * for each side.
   */
  private int getAvailableWidth(@DimenRes int dimensionResId) {
    Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    Point screenSize = new Point();
    display.getSize(screenSize);

    int margins = AppContainer.getApplicationContext().getResources().getDimensionPixelSize(dimensionResId) * 2;
    return screenSize.x - (margins);
  }

  private void completeFailed(InboxItem infoObject) {
    shouldSaveCacheTag = false;

    // Removes the first equal entry; the listener fires only when this removal empties the list.
    pendingInfoObjects.remove(infoObject);
    if (pendingInfoObjects.size() == 0) {
      Logger.verbose(TAG, "Finished fetching images from server");
      // With no listener, a finished batch is reported to no one.
      if(listener != null) {
        listener.onImagesFetched(fetchedImages, shouldSaveCacheTag, resultInfoObjects, cacheTag);
      }
    }
  }

  private void completeSucceeded(ImageAsset result, InboxItem infoObject) {
    pendingInfoObjects.remove(infoObject);
    fetchedImages.add(new Pair<>(infoObject, result));

    if (pendingInfoObjects.size() == 0) {
      Logger.verbose(TAG, "Finished fetching images from server");
      if(listener != null) {
        listener.onImagesFetched(fetchedImages, shouldSaveCacheTag, resultInfoObjects, cacheTag);
      }
    }
  }

  /**
   * Queues an item for the next fetchImages call; duplicates are accepted, so callers can check
   * hasInfoObject first.
   */
  public void addInfoObject(InboxItem infoObject) {
    pendingInfoObjects.add(infoObject);
  }

  public boolean hasInfoObject(InboxItem infoObject) {
    return pendingInfoObjects.contains(infoObject);
  }

  /**
   * Callbacks can arrive before this loop finishes and remove items from the pending list, so the
   * loop iterates over a copy of it. With no pending items, no request is made and
   * the listener is never called.
   */
  public void fetchImages(boolean shouldSaveCacheTag, List<InboxItem> newResultInfoObjects, String cacheTag, ImagesFetchedListener listener) {
    this.shouldSaveCacheTag = shouldSaveCacheTag;
    this.cacheTag = cacheTag;
    this.resultInfoObjects = newResultInfoObjects;
    this.listener = listener;

    Logger.verbose(TAG, String.format("Fetching images for %s info objects", pendingInfoObjects.size()));
    for (InboxItem ib : new ArrayList<>(pendingInfoObjects)) {
      startFetch(ib);
    }
  }

  /**
   * Counts items that are queued or still waiting for a response.
   */
  public int getPendingCount() {
    return pendingInfoObjects.size();
  }

  /**
   * Receives the fetched pairs, the flag (false if any image failed, otherwise the value passed to
   * fetchImages), and the result list and cache tag given to fetchImages.
   */
  public interface ImagesFetchedListener {
    void onImagesFetched(List<Pair<InboxItem, ImageAsset>> fetchedImages, boolean shouldSaveCacheTag, List<InboxItem> result, String cacheTag);
  }
}
