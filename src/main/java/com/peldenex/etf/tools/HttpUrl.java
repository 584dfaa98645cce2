/*
 * Builds the endpoint URLs of the backend portal by appending script names to a single base
 * address. Every constant is computed once, when the class is initialized, from HTTP_HOST.
 */
package com.peldenex.etf.tools;

/**
 * Static initializers run in textual order, so HTTP_HOST is resolved before the URL constants
 * below it. Assigning a new HTTP_HOST later changes none of them, and etf.host must be set before
 * the class is first used.
 */
public class HttpUrl {
    // The system property etf.host points the app at another portal, such as the stand-in in stubs/.
    public static String HTTP_HOST = System.getProperty("etf.host", "https://portal.example/ten_port/");

    // login

    public static final String LOGIN_URL = HTTP_HOST +"login.php";

    /**
     * Plain concatenation adds no separator, so HTTP_HOST must end with a slash: a base ending in
     * app/ yields app/login_status.php, while a base ending in app yields applogin_status.php.
     */
    public static final String LOGIN_CHECK_STATUS = HTTP_HOST +"login_status.php";

    public static final String LOGOUT_STATUC_UPDATE = HTTP_HOST +"logout_status.php";

    // USER

    public static final String USER_REGISTER = HTTP_HOST +"insert_user_details.php";

    // Filters
    public static final String ALL_DEPARTMENT = HTTP_HOST +"list_of_department.php";
    public static final String ALL_DISTRICT = HTTP_HOST+"list_of_district.php";
    public static final String ALL_TENDERS = HTTP_HOST +"list_of_tender.php";
    public static final String LIST_OF_TENDER_IN_DEPT = HTTP_HOST +"list_of_tender_in_dept.php";
    public static final String LIST_OF_TENDER_IN_FAV = HTTP_HOST +"list_of_tender_in_fav.php";

    // envelop

    public static final String ENVELOP_DETAILS = HTTP_HOST +"envelop_filter.php";

    public static final String FAV_DETAILS = HTTP_HOST +"fav_list.php";
    public static final String USER_FAV_DETAILS = HTTP_HOST +"user_fav_list.php";

    public static final String SAVE_FAV = HTTP_HOST +"save_fav.php";
    public static final String REMOVE_FAV = HTTP_HOST +"remove_fav.php";

    public static final String LIST_OF_TENDER_IN_DIST = HTTP_HOST +"list_of_tender_in_dist.php";
    public static final String CONTACT_US = HTTP_HOST +"contact_us.php";
    public static final String NOTIFY = HTTP_HOST +"notify.php";

    public static final String UPDATE_FCM = HTTP_HOST +"update_fcm.php";

    public static final String UPDATE_USER = HTTP_HOST +"update_user.php";
    public static final String APPOINT_REG = HTTP_HOST +"appointment.php";
    public static final String MANAGE_EQUIPMENT = HTTP_HOST +"manage_equipment.php";
    public static final String GET_USER_FLAG = HTTP_HOST +"get_user_flag.php";

}
