/*
 * Gives the app static tracking entry points, each of which passes its arguments unchanged, after
 * the shared context in AppState.context, to one static AnalyticsManager method; nothing is
 * validated, stored or returned here. AppState.context is read on every call, so it has to be set
 * before the first tracking call. Several wrappers reach the same overloaded name with different
 * argument lists, so Java picks the target by parameter types.
 */
package jp.co.jalmevik.android.sangoku;

import jp.appAdForce.android.AnalyticsManager;

public final class AnalyticsFacade
        implements jp.co.dimage.android.e
{
    public static void trackEvent(String category, String action, String label, int value)
    {
        AnalyticsManager.j(AppState.context, category, action, label, value);
    }

    /**
     * Shares the AnalyticsManager.e name with trackPayment; the two calls differ in argument count
     * and types, and that difference is what selects the overload.
     */
    public static void trackEventWithValue(String category, String action, String label, String item, double price, int quantity, String currency)
    {
        AnalyticsManager.e(AppState.context, category, action, label, item, price, quantity, currency);
    }

    public static void trackCurrentClass()
    {
        // Frame 0 of a fresh Throwable is this method and frame 1 is whoever called it, so the
        // reported name is the calling class; moving this line into another helper would report
        // that helper's class instead.
        String className = new Throwable().getStackTrace()[1].getClassName();
        AnalyticsManager.b(className, AppState.context);
    }

    public static void trackValue(String category, int value)
    {
        AnalyticsManager.b(AppState.context, category, value);
    }

    public static void trackTimed(String category, String action, int timeInMs)
    {
        AnalyticsManager.t(AppState.context, category, action, timeInMs);
    }

    public static void trackOrder(String currency, String orderId, String storeName, String totalPrice, String totalTax, String shippingCost)
    {
        AnalyticsManager.i(AppState.context, currency, orderId, storeName, totalPrice, totalTax, shippingCost);
    }

    public static void trackOrderWithPrice(String currency, String orderId, String storeName, String totalPrice, String totalTax, String shippingCost, double totalPriceValue, int workItemCount, String itemNames)
    {
        AnalyticsManager.w(AppState.context, currency, orderId, storeName, totalPrice, totalTax, shippingCost, totalPriceValue, workItemCount, itemNames);
    }

    public static void startSession()
    {
        AnalyticsManager.m(AppState.context);
    }

    /**
     * Goes to the same AnalyticsManager.p name as trackProductDetailed, but with eight arguments
     * after the context instead of seven, which keeps the two overloads apart.
     */
    public static void trackItem(String orderId, String skuId, String itemName, String itemCategory, String itemPrice, String itemCount, double taxPer, int items)
    {
        AnalyticsManager.p(AppState.context, orderId, skuId, itemName, itemCategory, itemPrice, itemCount, taxPer, items);
    }

    public static void trackPayment(String currency, String orderId, String billingCity, String billingRegion, String billingCountry, double amount, int items, String paymentMethod)
    {
        AnalyticsManager.e(AppState.context, currency, orderId, billingCity, billingRegion, billingCountry, amount, items, paymentMethod);
    }

    public static void trackProductDetailed(String action, String category, String name, String brand, String variant, double amount, int items)
    {
        AnalyticsManager.p(AppState.context, action, category, name, brand, variant, amount, items);
    }

    public static void trackProduct(String action, String category, String name, String brand, double amount, int items)
    {
        AnalyticsManager.q(AppState.context, action, category, name, brand, amount, items);
    }

    public static void trackScreen(String screenName)
    {
        AnalyticsManager.s(AppState.context, screenName);
    }
}
