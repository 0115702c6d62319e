/*
 * Holds the legal screen's root, its back button and four cards as untyped public fields.
 */
package com.alvatia.public_classes;

/** Binding of activity_legal; the screen sets each view and card once after looking it up. */
public final class LegalBinding {
  public Object backButton;
  public Object fairPracticeCard;
  public Object grievanceCard;
  public Object root;
  public Object privacyCard;
  public Object termsCard;
}
