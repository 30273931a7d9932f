package com.lanvelix.cyberpay.assist.ui.view;

/**
 * Told when a code request ends: the vaid of the sent code, or "" when it failed.
 */
public interface PayCheckVercodeView$VercodeListener
{
    void onGeted(String vaid);
}
