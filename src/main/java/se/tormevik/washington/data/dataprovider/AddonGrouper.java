/*
 * Turns the ticket offer's available and unavailable addons into display groups keyed by addon
 * type. buildGroups looks up each addon id in the given view models and builds one AddonItem per
 * match in a type-keyed map. Unavailable addons attach their info texts as error texts. Each group
 * is then sorted by sort order, given a group text and wrapped in one TicketAddons. The group list
 * is finally ordered by the lowest sort order inside each group, and the private helpers are the
 * id searches and text checks that buildGroups relies on.
 */
package se.tormevik.washington.data.dataprovider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.tormevik.utilities.Logger;
import se.tormevik.washington.ticket.AddonType;
import se.tormevik.washington.view.model.AddonItem;
import se.tormevik.washington.view.model.TicketAddonViewModel;
import se.tormevik.washington.view.model.TicketAddons;

import static se.tormevik.utilities.AppUtils.isEmptyCollection;
import static se.tormevik.utilities.AppUtils.orEmptyList;
import static se.tormevik.utilities.AppUtils.orNewArrayList;

/**
 * Builds groups of addons according to their types.
 */
public class AddonGrouper
{
    /**
     * Linear search by id; returns null for a null id, an empty list or no match.
     */
    @Nullable
    private AddonItem findAddonItem(List<AddonItem> addonItems, String itemId)
    {
        if (itemId != null)
        {
            if (!isEmptyCollection(addonItems))
            {
                for (AddonItem item : addonItems)
                {
                    if (itemId.equals(item.getId()))
                    {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Linear search of the offer's view models by id. A null id or an empty list returns null
     * without logging. A non-empty list without a match logs a stack trace before returning null,
     * and buildGroups then drops that addon.
     */
    @Nullable
    private TicketAddonViewModel findAddonViewModel(String itemId, List<TicketAddonViewModel> items)
    {
        if (itemId != null)
        {
            if (!isEmptyCollection(items))
            {
                for (TicketAddonViewModel viewModel : items)
                {
                    if (itemId.equals(viewModel.getId()))
                    {
                        return viewModel;
                    }
                }

                Logger.logStackTrace(AddonGrouper.class.getSimpleName(), "Addon info not available in Ticket offer");
            }
        }
        return null;
    }

    /**
     * First error text of the first addon that shows one text for its addon type.
     */
    @Nullable
    private String getFirstInfoText(List<AddonItem> ticketAddonItems)
    {

        // Only the first addon flagged to show one text is considered. If that addon has no error
        // text, the loop breaks and null is returned even when a later flagged addon has text.
        // buildGroups passes the group after sorting, so first means lowest sort order.
        for (final AddonItem item :
                orEmptyList(ticketAddonItems))
        {
            if (item.isShowOneTextForAddonType())
            {
                List<String> addonText = item.getErrorText();
                if (addonText != null && !addonText.isEmpty())
                {
                    return addonText.get(0);
                }
                break;
            }
        }

        return null;
    }

    /**
     * Collects the zone ids in input order; buildGroups uses this only for the city zone group.
     */
    private List<String> toZoneIds(List<se.tormevik.washington.data.model.TicketAddons.CityZone> zones)
    {
        List<String> ids = new ArrayList<>();
        for (se.tormevik.washington.data.model.TicketAddons.CityZone item : orEmptyList(zones))
        {
            ids.add(item.id);
        }
        return ids;
    }

    /**
     * True only when text is non-empty and the item has at least one error text, with every one
     * equal to text. Example with text X: errors [X, X] give true, while [X, Y] or an empty list
     * give false.
     */
    private boolean allAddonsMatch(String text, AddonItem item)
    {
        if (text != null && !text.isEmpty())
        {
            final List<String> additionalText = orEmptyList(item.getErrorText());
            if (!additionalText.isEmpty())
            {
                for (String item1: additionalText)
                {
                    if (!text.equals(item1))
                    {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Builds groups and assigns info text to them, if any.
     * If an addon of a group shows one text for its addon type, that text is used for the group
     * and the addons are not made visible. Otherwise, if all addons of a group have the same
     * info text, that text is used for the group.
     */
    public List<TicketAddons> buildGroups(@NonNull se.tormevik.washington.data.model.TicketAddons allAddons,
                                          @NonNull List<TicketAddonViewModel> ticketAddonItems)
    {
        List<TicketAddons> items = new ArrayList<>();
        // One list per addon type. HashMap iteration order is arbitrary, so the final sort decides
        // the order of the groups.
        Map<AddonType, ArrayList<AddonItem>> map = new HashMap<>();

        for (se.tormevik.washington.data.model.TicketAddons.AvailableAddon item : allAddons.availableAddons)
        {
            final TicketAddonViewModel viewModel = findAddonViewModel(item.id, ticketAddonItems);
            // Addons of undefined type are never grouped. Each available match is built with the
            // two trailing flags true and false.
            if (viewModel != null && viewModel.getType() != AddonType.ADDON_TYPE_UNDEFINED)
            {
                ArrayList<AddonItem> group = orNewArrayList(map.get(viewModel.getType()));
                group.add(new AddonItem(viewModel.getId(), viewModel.getNameMap(),
                        viewModel.getDuration(), viewModel.getSortOrder(),
                        viewModel.getMaxCount(), viewModel.isDiscountable(), true, false));
                map.put(viewModel.getType(), group);
            }
        }

        // An unavailable addon either reuses an item already grouped under the same id, such as
        // one also listed as available, or gets a new item. A new item passes false and the
        // addon's showOneTextForAddonType flag as the two trailing arguments.
        for (se.tormevik.washington.data.model.TicketAddons.UnavailableAddon item : allAddons.unavailableAddons)
        {
            final TicketAddonViewModel viewModel = findAddonViewModel(item.id, ticketAddonItems);
            if (viewModel != null)
            {
                ArrayList<AddonItem> group = orNewArrayList(map.get(viewModel.getType()));

                AddonItem addonInfo = findAddonItem(group, viewModel.getId());
                // An undefined type never gets a new item here, so such an addon is skipped unless
                // an item for its id already exists.
                if ( addonInfo == null && viewModel.getType() != AddonType.ADDON_TYPE_UNDEFINED)
                {
                    addonInfo = new AddonItem(viewModel.getId(), viewModel.getNameMap(),
                            viewModel.getDuration(), viewModel.getSortOrder(),
                            viewModel.getMaxCount(), viewModel.isDiscountable(), false, item.showOneTextForAddonType);
                    group.add(addonInfo);
                }

                if (addonInfo != null)
                {
                    // Each unavailable entry appends its info text, so an id listed several times
                    // collects several error texts.
                    if (!item.infoText.isEmpty())
                    {
                        addonInfo.addErrorText(item.infoText);
                    }
                    map.put(viewModel.getType(), group);
                }
            }
        }

        for (Map.Entry<AddonType, ArrayList<AddonItem>> entry : map.entrySet())
        {
            AddonType type = entry.getKey();
            List<AddonItem> ticketAddonItems1 = entry.getValue();
            boolean hasCityZones = type == AddonType.ADDON_TYPE_CITY_ZONE;
            boolean makeAddonsVisible = true;
            String text;

            // Sorting must come first. getFirstInfoText and the shared-text check both read the
            // lowest sort order addon first, and the outer sort reads element 0.
            Collections.sort(ticketAddonItems1, new Comparator<AddonItem>()
            {
                @Override
                public int compare(AddonItem o1, AddonItem o2)
                {
                    return Integer.compare(o1.getSortOrder(), o2.getSortOrder());
                }
            });

            text = getFirstInfoText(ticketAddonItems1);

            // Without a single type text, the group gets the first addon's text if all addons share only that text
            if (text == null)
            {
                // A single-addon group never gets a shared text here. The first addon's first
                // error text must be the only text of every addon. Example: errors [X] and [X]
                // give X, while [X] and [] give null.
                if (ticketAddonItems1.size() > 1)
                {
                    final List<String> additionalText = orEmptyList(ticketAddonItems1.get(0).getErrorText());

                    if (!additionalText.isEmpty())
                    {
                        text = additionalText.get(0);
                        for (AddonItem groupItem: ticketAddonItems1)
                        {
                            if (!allAddonsMatch(text, groupItem))
                            {
                                text = null;
                                break;
                            }
                        }
                    }
                }
            }
            else
            {
                // A one-text addon supplied the group text, so the individual addons are hidden.
                // If that addon had no text, this branch is not reached and the addons stay
                // visible.
                makeAddonsVisible = false;
            }

            // Only the city zone group gets the intersecting zones text and zone ids; every other
            // group gets null for both.
            TicketAddons ticketAddons = new TicketAddons(type,
                    ticketAddonItems1, text,
                    hasCityZones ? allAddons.intersectingCityZonesText : null,
                    hasCityZones ? toZoneIds(allAddons.intersectingCityZones) : null,
                    makeAddonsVisible);
            items.add(ticketAddons);
        }

        // Every stored group holds at least one addon, because a list is stored only after an item
        // is added to it or found in it. So get(0) reads the group's lowest sort order after the
        // per-group sort.
        Collections.sort(items,
                new Comparator<TicketAddons>()
                {
                    @Override
                    public int compare(TicketAddons o1, TicketAddons o2)
                    {
                        return Integer.compare(o1.getAddonItems().get(0).getSortOrder(),
                                o2.getAddonItems().get(0).getSortOrder());
                    }
                });

        return items;
    }
}
