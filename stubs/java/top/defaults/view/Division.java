// Stand-in for PickerView's Division (top.defaults.view), which no registry serves: a node of an area tree.
package top.defaults.view;

import java.util.List;

public interface Division {
    String getName();

    String getText();

    List<? extends Division> getChildren();

    Division getParent();
}
