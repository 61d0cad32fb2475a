/*
 * Store settings from the managerDetail call. Gson fills them from JSON keys that match the field
 * names; the class has getters only.
 */
package com.jalrefen.eatsmart.model;

import java.util.ArrayList;

public class ManagerDetail {

    /**
     * Kept as strings even where they hold amounts, so callers must parse them before doing
     * arithmetic.
     */
    private String minimumOrder, numberOfItems, address, phone, privacyPath, isCheckoutStore, loyaltyNumberOfPoint,
            loyaltyRewardName, passwordStringTitle, deliveryFreeTime, priceOverDeliveryFree, inviteDiscountAmount, inviteEarnAmount;
    private int subCategoryEnable;
    /**
     * Day and time pairs, such as day "Holiday" with time "10:00-14:00" in the tests; null when
     * the key is missing.
     */
    private ArrayList<WorkingDetailModel> wholeWorkingDetail;

    public String getMinimumOrder() { return minimumOrder; }
    public String getNumberOfItems() { return numberOfItems; }
    public String getAddress() { return address; }
    public String getPhone() { return phone; }
    public String getprivacyPath() { return privacyPath; }
    public String getIsCheckoutStore() { return isCheckoutStore; }
    public String getLoyaltyNumberOfPoint() { return loyaltyNumberOfPoint; }
    public String getLoyaltyRewardName() { return loyaltyRewardName; }
    public String getPasswordStringTitle() { return passwordStringTitle; }
    public String getDeliveryFreeTime() { return deliveryFreeTime; }
    public String getPriceOverDeliveryFree() { return priceOverDeliveryFree; }
    public int getSubCategoryEnable() { return subCategoryEnable; }
    public ArrayList<WorkingDetailModel> getWholeWorkingDetail() { return wholeWorkingDetail; }
    public String getInviteDiscountAmount() { return inviteDiscountAmount; }
    public String getInviteEarnAmount() { return inviteEarnAmount; }
}
