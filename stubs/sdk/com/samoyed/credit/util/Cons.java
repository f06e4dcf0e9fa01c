/* Stand-in for com.samoyed.credit.util (not served by any registry): values of the "to_which_page" extra the credit SDK broadcasts to open an app page. */
package com.samoyed.credit.util;

public class Cons {
    public static final String TO_MEIZU_MAIN_PAGE = "to_main_page";
    public static final String TO_MEIZU_USER_INFO_PAGE = "to_user_info_page";
}
