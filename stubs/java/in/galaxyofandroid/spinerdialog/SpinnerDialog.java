package in.galaxyofandroid.spinerdialog;

/**
 * Stand-in for the spinner dialog library, which no reachable registry serves. The app only
 * declares a field of this type and calls none of its members.
 */
public class SpinnerDialog {
}
