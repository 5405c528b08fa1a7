/*
 * Holds shared constants: public links and contact text, JSON key names, preference file and key
 * names, ad network identifiers and screen tokens. activity_code records which screen follows an
 * ad, and IronInterstitals.goto_next reads it back and matches it against the to__ tokens. Two
 * preference files are used: SharedPrefName for ad settings and SharedPrefData for the next
 * screen.
 */
package com.ralviren.ralviren;

import android.app.Activity;
import android.content.SharedPreferences;

public class AppController {

    public static String DevlopperName = "ExampleDeveloper";
    public static String PlayStoreDeveloper = "https://play.google.com/store/apps/developer?id=";
    public static String PlayStoreApplication = "https://play.google.com/store/apps/details?id=com.ralviren.ralviren";
    public static String GuideLink = "https://drive.google.com/uc?export=download&id=GUIDE_FILE_ID";
    public static String contactMail = "developer@mail.example";
    public static String privacy_policy_url = "https://privacy-policy.example/";

    public static String NotAvailableMessage = "There is no app available";

    /**
     * Field names looked up in the JSON guide data.
     */
    public static String JsArray = "content";
    public static String JsArrayList = "items";
    public static String JsObject = "GuideData";
    public static String JsTitle = "title";
    public static String JsObjectNetworkAds = "Active_Ads";
    public static String JsArrayAds = "AdsController";
    public static String JsPreview = "image";
    public static String JsisLink = "isLink";
    public static String JssetLinks = "setLink";
    public static String JsheightImg = "image_hieght";
    public static String JswidthImg = "image_width";
    public static String JStext_size = "text_size";
    public static String JslinkTitle = "link_title";
    public static String Jsorder = "ordered";
    public static String Jsgravity = "gravity";
    public static String Jsstyle = "style";
    public static String Jscontent = "text";
    public static String Jsimage = "image_link";
    public static String Jsleft = "left";
    public static String Jsright = "right";
    public static String Jstop = "top";
    public static String Jsbottom = "bottom";
    public static String Jscolor = "color";

    public static String JssetNativeAds = "isNative";




    /**
     * Keys inside the SharedPrefName file; str__activeAds holds the active network name, compared
     * against m__Startapp or m__Iron, and readers fall back to "no" or "0000", which match
     * neither.
     */
    public static String str__activeAds ="strActive_Ads";
    public static String str__iron_key = "str__iron_key_x";
    public static String str__iron_inter = "str__iron_inter_x";
    public static String str__iron_banner = "str__iron_banner_x";
    public static String str__startapp = "str__startapp_x";


    public static String SharedPrefName = "SharedThis_PrefName";
    /**
     * Exact values expected under str__activeAds; comparisons use equals, so case and spelling
     * must match.
     */
    public static String m__Startapp = "startapp";
    public static String m__Iron = "ironsource";


    public static String SharedPrefData = "Shared_Pref_Data";


    /**
     * Writes the screen token under str__next_screen in SharedPrefData with apply, which updates
     * the in-memory value at once, so a goto_next right after sees it. Call it before starting an
     * ad flow; a value matching no to__ token makes goto_next open nothing.
     */
    public static void activity_code(Activity src, String screen) {
        SharedPreferences  share = src.getSharedPreferences(SharedPrefData,Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putString(str__next_screen, screen);
        editor.apply();

    }
    public static String str__next_screen = "WhatsNext";

    /**
     * Tokens passed to activity_code; goto_next maps each to one activity.
     */
    public static String to__favorite = "to__favorite_";
    public static String to__list = "to__list_";
    public static String to__settings = "to__settings_";
    public static String to__detail = "to__detail_";



    public static String Cons_IronKey = "IronSource_App_Key";
    public static String Cons_IronInter = "IronSource_interstitial";
    public static String Cons_IronBanner = "IronSource_banner";
    public static String Cons_Startapp = "Startapp_id";

}
