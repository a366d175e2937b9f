// Stand-in for Borland's JBCL (com.borland.jbcl.layout), which no registry serves: the ROOT
// component fills the container, and each later component splits the already added component that
// its constraints name, taking the top share of that component's area that its proportion gives.
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class PaneLayout implements LayoutManager2 {
  private final Map<Component, PaneConstraints> panes = new LinkedHashMap<Component, PaneConstraints>();

  public void addLayoutComponent(Component comp, Object constraints) {
    panes.put(comp, (PaneConstraints) constraints);
  }

  public void addLayoutComponent(String name, Component comp) {
  }

  public void removeLayoutComponent(Component comp) {
    panes.remove(comp);
  }

  public Dimension preferredLayoutSize(Container target) {
    return target.getSize();
  }

  public Dimension minimumLayoutSize(Container target) {
    return new Dimension(0, 0);
  }

  public Dimension maximumLayoutSize(Container target) {
    return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
  }

  public float getLayoutAlignmentX(Container target) {
    return 0.5f;
  }

  public float getLayoutAlignmentY(Container target) {
    return 0.5f;
  }

  public void invalidateLayout(Container target) {
  }

  public void layoutContainer(Container target) {
    Insets in = target.getInsets();
    Map<String, Rectangle> areas = new HashMap<String, Rectangle>();
    for (Map.Entry<Component, PaneConstraints> pane : panes.entrySet()) {
      PaneConstraints c = pane.getValue();
      Rectangle area;
      if (PaneConstraints.ROOT.equals(c.position)) {
        area = new Rectangle(in.left, in.top, target.getWidth() - in.left - in.right, target.getHeight() - in.top - in.bottom);
      } else {
        Rectangle split = areas.get(c.splitComponentName);
        // Every position other than ROOT is handled as TOP in this stub, taking the top share of
        // the named pane; JBCL's PaneLayout instead places the component on the side of that pane
        // that its position names.
        area = new Rectangle(split.x, split.y, split.width, Math.round(split.height * c.proportion));
        split.y += area.height;
        split.height -= area.height;
      }
      areas.put(c.name, area);
    }
    for (Map.Entry<Component, PaneConstraints> pane : panes.entrySet()) {
      pane.getKey().setBounds(areas.get(pane.getValue().name));
    }
  }
}
