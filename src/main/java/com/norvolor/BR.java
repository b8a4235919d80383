package com.norvolor;

/**
 * Ids of the app's binding variables, as the data binding compiler generates them; the premium
 * binding notifies viewModel as 1 and premiumState as 2.
 */
public class BR {
    /**
     * 0 stands for every variable in a change notification.
     */
    public static final int _all = 0;

    public static final int viewModel = 1;

    public static final int premiumState = 2;
}
