package com.bridazo.test.main;

/**
 * The app's normal launcher entry. It is a component of its own, so that the fake-icon feature can
 * disable it in favour of the disguised entries; it opens the app like the splash it extends.
 */
public class EnterAppActivity extends LeadAppActivity {
}
