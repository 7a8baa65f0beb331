/*
 * Holds the split button it was built with, as the SplitButtonCallback implementation given that
 * button.
 */
package unnamed;

import com.google.android.material.button.MaterialSplitButton;

public final class SplitButtonListener implements SplitButtonCallback {

    public final MaterialSplitButton splitButton;

    public SplitButtonListener(MaterialSplitButton materialSplitButton) {
        this.splitButton = materialSplitButton;
    }
}
