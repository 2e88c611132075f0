package com.ixnezo.shoushua.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.gokuai.library.BaseApplication;
import com.ixnezo.shoushua.authenticator.AuthenticatorActivity;
import com.ixnezo.shoushua.data.UserData;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;

/**
 * The signed-in account, kept in AccountManager under type "com.handbrush.ixnezo": the account
 * name is the phone number and its password the log-in password.
 */
public class HandBrushUtil {
    private static final String ACCOUNT_TYPE = "com.handbrush.ixnezo";

    private static Account getAccount(Context context) {
        Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
        return accounts.length > 0 ? accounts[0] : null;
    }

    /** The stored phone number, "" when no account is stored. */
    public static String getPhoneNum(Context context) {
        Account account = getAccount(context);
        return account == null ? "" : account.name;
    }

    /** The stored password, "" when no account is stored. */
    public static String getPassword(Context context) {
        Account account = getAccount(context);
        if (account == null) {
            return "";
        }
        String password = AccountManager.get(context).getPassword(account);
        return password == null ? "" : password;
    }

    /** Removes every stored account of this app. */
    public static void clearAccount() {
        AccountManager manager = AccountManager.get(BaseApplication.getContext());
        for (Account account : manager.getAccountsByType(ACCOUNT_TYPE)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                manager.removeAccountExplicitly(account);
            } else {
                manager.removeAccount(account, null, null);
            }
        }
    }

    /**
     * true when a user is signed in; otherwise opens the log-in screen as a new task and returns
     * false, so the caller should stop (usually finish).
     */
    public static boolean checkAccountSign(Context context, UserData userData) {
        if (userData != null) {
            return true;
        }
        openLogin(context);
        return false;
    }

    /** Forgets the signed-in user and the stored account, then opens the log-in screen. */
    public static void signOut(Context context) {
        HandBrushHttpEngine.getInstance().clearUserData();
        clearAccount();
        openLogin(context);
    }

    private static void openLogin(Context context) {
        Intent intent = new Intent(context, AuthenticatorActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
