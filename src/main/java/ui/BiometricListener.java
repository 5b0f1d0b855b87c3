/*
 * Called by MessageDialog when the yes button is pressed and a listener is set.
 */
package ui;

/**
 * Answer of the biometric login question: the user wants to set up biometric login.
 */
public interface BiometricListener {
    void showBiometricDialog();
}
