/*
 * Declares an empty activity with no members or behaviour.
 */
package com.soltevo.activity;

import androidx.appcompat.app.AppCompatActivity;

public class RegistrationDemo extends AppCompatActivity {
}
