// Stand-in for Borland's JBCL (com.borland.jbcl.layout), which no registry serves: where a
// component goes in a PaneLayout.
package com.borland.jbcl.layout;

public class PaneConstraints {
  public static final String ROOT = "Root";
  public static final String TOP = "Top";

  String name;
  String splitComponentName;
  String position;
  float proportion;

  public PaneConstraints(String name, String splitComponentName, String position, float proportion) {
    this.name = name;
    this.splitComponentName = splitComponentName;
    this.position = position;
    this.proportion = proportion;
  }
}
