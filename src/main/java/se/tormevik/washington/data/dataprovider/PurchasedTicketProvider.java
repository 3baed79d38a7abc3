/*
 * Keeps the user's recent purchased tickets in memory and in an encrypted SQLite table that stores
 * the whole list as one JSON row. loadTickets must run first. It either moves tickets still held
 * by the TicketRepository into the list and saves them, or reads the table on a background task
 * that ends in onTicketsLoaded. Until then tickets is null, and addTicket queues new tickets in
 * pendingTickets for onTicketsLoaded to append. Every change posts the list to the observed
 * LiveData and starts a SaveTicketsTask, and a successful save clears the repository copy.
 */
package se.tormevik.washington.data.dataprovider;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

import se.tormevik.utilities.AppUtils;
import se.tormevik.utilities.Logger;
import se.tormevik.washington.CaseInsensitiveId;
import se.tormevik.washington.data.EncryptedDatabase;
import se.tormevik.washington.ticket.storage.PurchasedTicketDatabase;
import se.tormevik.washington.utils.ZoneUtils;
import se.tormevik.washington.view.model.JourneyStop;
import se.tormevik.washington.view.model.PurchasedTicketModel;
import se.tormevik.washington.view.model.TravelPointViewModel;
import se.tormevik.washington.view.model.TicketTypeViewModel;
import se.tormevik.washington.view.model.TicketType;

import static se.tormevik.utilities.AppUtils.isEmptyCollection;
import static se.tormevik.utilities.AppUtils.orEmptyList;

/**
 * Manages the list of tickets user has bought. The tickets are limited to a constant size in order
 * to keep it small. It is meant to only hold a few last purchases.
 */
public class PurchasedTicketProvider extends EncryptedDatabase
{
    private static final String TAG = "k0";

    /**
     * List holding at most a fixed number of tickets, newest first.
     */
    private static class BoundedTicketList extends ArrayList<PurchasedTicketModel>
    {
        private static final int MAX_SIZE = 100;

        /**
         * Keeps entries unique by equals and newest first. A null ticket is ignored and add
         * returns false.
         */
        @Override
        public boolean add(PurchasedTicketModel ticket)
        {
            if (ticket != null)
            {
                if (contains(ticket))
                {
                    // Removing an equal ticket first moves a re-added ticket to the front.
                    // Example: [B, A] plus A gives [A, B], and the shorter list then needs no
                    // eviction.
                    remove(ticket);
                }

                // When full, the last and oldest entry is dropped before inserting at index 0.
                // Example: at 100 entries a new ticket evicts index 99, and the size stays 100.
                if (size() == MAX_SIZE)
                {
                    remove(MAX_SIZE - 1);
                }
                super.add(0, ticket);
                return true;
            }

            return false;
        }
    }

    /**
     * Null until a load finishes or repository tickets are taken in, so callers of getTickets must
     * handle null.
     */
    @Nullable
    private List<PurchasedTicketModel> tickets = null;

    /**
     * Tickets bought before the list was loaded; onTicketsLoaded appends them and then clears this
     * list.
     */
    @NonNull
    private List<PurchasedTicketModel> pendingTickets = new ArrayList<>();

    /**
     * A single observer target; observeTickets replaces any earlier one.
     */
    @Nullable
    private MutableLiveData<List<PurchasedTicketModel>> liveTickets;

    /**
     * Source of tickets kept outside the database. loadTickets reads it, and each successful save
     * clears it.
     */
    private final TicketRepository storageProvider;

    /**
     * Normal constructor. Injectable for testing purpose.
     *
     * @param context         Application context.
     * @param storageProvider Provides storage for different purposes.
     */
    @VisibleForTesting
    public PurchasedTicketProvider(@NonNull final Context context, @NonNull final TicketRepository storageProvider, @NonNull final PurchasedTicketDatabase dbHelper)
    {
        super(context, dbHelper);
        this.storageProvider = storageProvider;
    }

    public PurchasedTicketProvider(@NonNull final Context context, @NonNull final TicketRepository storageProvider)
    {
        this(context, storageProvider, new PurchasedTicketDatabase(context));
    }

    /**
     * Builds a list of traveler articles out of a map of Articles and Quantity.
     */
    public static List<PurchasedTicketModel.TravelerArticle> buildArticleList(@NonNull final Map<TicketType, Integer> travelerArticles)
    {
        // Entries are sorted by ticket type sort order, and those with a quantity of 0 or less are
        // skipped. Example: Adult 2, Child 0, Senior 1 with sort orders 1, 2, 3 give articles for
        // Adult x2 then Senior x1.
        final List<PurchasedTicketModel.TravelerArticle> article = new ArrayList<>();
        // Entries are copied into a list because a map's entry set cannot be sorted in place.
        List<Map.Entry<TicketType, Integer>> list =
                new LinkedList<>(travelerArticles.entrySet());

        Collections.sort(list, (entry1, entry2) -> compareTravelerArticles(entry1, entry2));

        for (Map.Entry<TicketType, Integer> value : list)
        {
            if (value.getValue() > 0)
            {
                article.add(value.getKey().createTicket(value.getValue()));
            }
        }
        return article;
    }

    private static int compareTravelerArticles(Map.Entry<TicketType, Integer> entry1, Map.Entry<TicketType, Integer> entry2)
    {
        TicketType travelerArticle1 = entry1.getKey();
        TicketType travelerArticle2 = entry2.getKey();
        return Integer.compare(travelerArticle1.getSortOrder(), travelerArticle2.getSortOrder());
    }

    /**
     * Saves tickets both on disk and in memory. Empty list of tickets is acceptable.
     */
    private void persistTickets(@Nullable CountDownLatch latch)
    {
        // Observers receive the same list object the provider holds. The save then runs on the
        // shared thread pool, and the latch, if given, is counted down when it ends, whether or
        // not it succeeded.
        if (liveTickets != null)
        {
            liveTickets.postValue(tickets);
        }
        new SaveTicketsTask(storageProvider, tickets, this, latch).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Appends ticket to the list of already bought tickets. The bought ticket is first in the list.
     */
    private void appendTickets(@NonNull final List<PurchasedTicketModel> newTickets)
    {
        // Rebuilds the list as a BoundedTicketList and adds the new tickets in order, so the last
        // one ends up first. Example: existing [C] plus [A, B] gives [B, A, C].
        final BoundedTicketList bought = new BoundedTicketList();
        bought.addAll(orEmptyList(tickets));
        for (final PurchasedTicketModel ticket : newTickets)
        {
            bought.add(ticket);
        }
        tickets = bought;
        persistTickets(null);
    }

    @Override
    protected String getLogTag()
    {
        return TAG;
    }

    /**
     * Prepares ticket details from offer and info about chosen stops, saves prepared ticket model.
     */
    public void addTicket(@Nullable final String zoneTypeId,
                          @Nullable final Map<String, String> zoneNames,
                          @NonNull final CaseInsensitiveId priceModelId,
                          @NonNull final List<String> mandatoryCityZones,
                          @NonNull final String stopDescription,
                          @NonNull final TicketTypeViewModel ticketTypeViewModel,
                          @NonNull final List<TravelPointViewModel> stops,
                          @Nullable List<JourneyStop> borderPoints,
                          @NonNull final Map<TicketType, Integer> travelerArticles,
                          @NonNull final ZoneUtils.DirectionType direction,
                          @NonNull final ZoneUtils.TransportMode transportMode,
                          @Nullable final String areaId)
    {
        // Stops are copied, so later changes to the caller's list do not reach the stored ticket.
        final ArrayList<TravelPointViewModel> displayedStops = new ArrayList<>(stops);
        final PurchasedTicketModel ticket = new PurchasedTicketModel(zoneTypeId,
                zoneNames, priceModelId,
                mandatoryCityZones, stopDescription,
                ticketTypeViewModel.getOfferInfo().getOffer().name,
                ticketTypeViewModel.getOfferId(),
                ticketTypeViewModel.getCategoryType(),
                displayedStops,
                borderPoints,
                buildArticleList(travelerArticles),
                direction,
                transportMode,
                areaId);

        // Before loading finishes, the ticket is queued rather than appended, so the load result
        // cannot overwrite it.
        if (tickets != null)
        {
            appendTickets(Arrays.asList(ticket));
        }
        else
        {
            pendingTickets.add(ticket);
        }
    }

    @Nullable
    public List<PurchasedTicketModel> getTickets()
    {
        return tickets;
    }

    public void observeTickets(@NonNull final MutableLiveData<List<PurchasedTicketModel>> observable)
    {
        // An already loaded list is posted at once, so a new observer does not wait for the next
        // change.
        if (tickets != null)
        {
            observable.postValue(tickets);
        }
        this.liveTickets = observable;
    }

    public PurchasedTicketProvider loadTickets(@Nullable final CountDownLatch latch)
    {
        // Tickets still held by the repository take priority over the database. Saving them here
        // moves them into the table, and the save task then clears the repository copy, so later
        // loads read the table.
        List<PurchasedTicketModel> ticketsFromPreferences = storageProvider.getPurchasedTickets();

        if (!AppUtils.isEmptyCollection(ticketsFromPreferences))
        {
            if (tickets == null)
            {
                // A new list is created only when nothing is loaded yet; otherwise the repository
                // tickets are added to the existing list.
                tickets = new BoundedTicketList();
            }

            tickets.addAll(ticketsFromPreferences);
            persistTickets(latch);
        }
        else
        {
            // With nothing in the repository, the table is read in the background, and the task
            // counts the latch down when it finishes.
            new LoadTicketsTask(this, latch)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        // Returns this so construction and loading can be chained.
        return this;
    }

    void onTicketsLoaded(@Nullable List<PurchasedTicketModel> purchasedTicketModels)
    {
        // A missing row, a read error or a lost provider arrives as null and becomes an empty
        // list, so the provider counts as loaded either way.
        if (purchasedTicketModels != null)
        {
            tickets = purchasedTicketModels;
        }
        else
        {
            tickets = new ArrayList<>();
        }

        // This must run after tickets is assigned, so queued tickets go in front of the loaded
        // ones; appendTickets also persists and posts. The queue is cleared only afterwards
        // because appendTickets iterates it.
        if (!pendingTickets.isEmpty())
        {
            appendTickets(pendingTickets);
            pendingTickets.clear();
        }

        // Posts even when appendTickets already did, so observers always receive the loaded list.
        if (liveTickets != null)
        {
            liveTickets.postValue(tickets);
        }
    }

    public void removeTickets(List<PurchasedTicketModel> models)
    {
        removeTicketsAndPersist(models, null);
    }

    @VisibleForTesting
    void removeTicketsAndPersist(List<PurchasedTicketModel> models, CountDownLatch latch)
    {
        // Does nothing for a null or empty argument or before loading. Each model removes its
        // first equal entry, then the result is saved.
        if (!isEmptyCollection(models) && tickets != null)
        {
            for (PurchasedTicketModel model: models)
            {
                tickets.remove(model);
            }
            persistTickets(latch);
        }
    }

    @VisibleForTesting
    void clearTickets(CountDownLatch latch)
    {
        if (tickets != null)
        {
            tickets.clear();
        }
        // Persists even when nothing has been loaded yet.
        persistTickets(latch);
    }

    private static class SaveTicketsTask extends AsyncTask<Void, Void, Boolean>
    {
        private final TicketRepository storageProvider;

        private final List<PurchasedTicketModel> items;

        /**
         * Held weakly so a pending save does not keep the provider alive; a cleared reference
         * makes the save return false.
         */
        private final WeakReference<PurchasedTicketProvider> providerRef;

        private final CountDownLatch latch;

        @Override
        protected Boolean doInBackground(final Void... params)
        {
            return saveToDatabase(items);
        }

        private boolean saveToDatabase(List<PurchasedTicketModel> items)
        {
            try
            {
                // The whole list is saved as one JSON document in a single row with _id 0.
                final Gson gson = new Gson();

                final ContentValues cv = new ContentValues();
                cv.put("_id", 0);
                cv.put("data", gson.toJson(new StoredPurchasedTicketModel(items)));

                EncryptedDatabase databaseContainer = providerRef.get();

                if (databaseContainer == null)
                {
                    Logger.info(TAG, "No reference to provider");
                    return false;
                }

                SQLiteDatabase db = databaseContainer.openWritableDatabase();

                // An update without a where clause rewrites every row, so only an empty table
                // needs the insert.
                long rowsAffected =
                        db.update("PurchasedTickets", cv,
                                null, null);
                if (rowsAffected == 0)
                {
                    rowsAffected = db.insertWithOnConflict("PurchasedTickets", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                }

                // insertWithOnConflict returns -1 on failure, so any non-negative count or row id
                // counts as success.
                if (rowsAffected >= 0)
                {
                    return true;
                }
                Logger.logStackTrace(TAG, "Could not save data");
            }
            catch (final SQLiteException extras)
            {
                Logger.error(TAG, "Could not save to database", extras);
            }
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean saved)
        {
            // After a successful database write, the repository copy is cleared so that
            // loadTickets reads from the table next time.
            if (saved)
            {
                storageProvider.setPurchasedTickets(null);
            }

            // Counted down on failure too, so a waiting caller is always released.
            if (latch != null)
            {
                latch.countDown();
            }
        }

        private SaveTicketsTask(TicketRepository appDataStorageProvider,
                                List<PurchasedTicketModel> items,
                                PurchasedTicketProvider purchasedTickets,
                                @Nullable final CountDownLatch latch)
        {
            this.storageProvider = appDataStorageProvider;
            this.items = AppUtils.orEmptyList(items);
            this.providerRef = new WeakReference<>(purchasedTickets);
            this.latch = latch;
        }
    }

    private static class LoadTicketsTask
            extends AsyncTask<Void, Void, List<PurchasedTicketModel>>
    {
        private final WeakReference<PurchasedTicketProvider> providerRef;

        private final CountDownLatch latch;

        @SuppressLint({"VisibleForTests", "Range"})
        @Override
        protected List<PurchasedTicketModel> doInBackground(final Void... params)
        {
            final PurchasedTicketProvider provider = providerRef.get();
            if (provider == null)
            {
                Logger.info(TAG,
                        "No reference to provider");
                return null;
            }

            // A null database, an empty table or a failed read all end with null.
            SQLiteDatabase db = provider.openReadableDatabase();
            if (db != null)
            {
                final String[] selectionArgs = null;
                final String selection = null;
                try (Cursor c = db.query("PurchasedTickets",
                        null, selection, selectionArgs, null, null, null))
                {
                    // Only the first row is read, since saves keep a single row.
                    if (c.moveToFirst())
                    {
                        Gson gson = new Gson();
                        final String data = c.getString(c
                                .getColumnIndex("data"));
                        return gson.fromJson(data, StoredPurchasedTicketModel.class).getPurchasedItems();
                    }
                }
                catch (final SQLException ex)
                {
                    Logger.error(TAG,
                            "Could not read database", ex);
                    // After a read error resetDatabase is called and null is returned, so the list
                    // loads empty.
                    provider.resetDatabase();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(@Nullable final List<PurchasedTicketModel> purchasedTicketModels)
        {
            // onPostExecute runs on the main thread, so onTicketsLoaded and its LiveData posts
            // happen there; the latch is counted down even if the provider is gone.
            final PurchasedTicketProvider provider = providerRef.get();
            if (provider != null)
            {
                provider.onTicketsLoaded(purchasedTicketModels);
            }

            if (latch != null)
            {
                latch.countDown();
            }
        }

        private LoadTicketsTask(@NonNull final PurchasedTicketProvider purchasedTicketsProvider,
                                @Nullable final CountDownLatch latch)
        {
            this.providerRef = new WeakReference<>(purchasedTicketsProvider);
            this.latch = latch;
        }
    }

    @Override
    protected String getDatabaseName() {
        return "PurchasedTicketStorage.db";
    }
}
