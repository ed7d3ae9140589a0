package com.valvalio.view.droppy;

/**
 * Droppy popup menu; named only by DroppyAnimation's signatures.
 */
public class DroppyMenuPopup {
}
