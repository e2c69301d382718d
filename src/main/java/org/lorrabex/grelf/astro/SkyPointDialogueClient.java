/*
 * Callback that receives a named sky point chosen in the dialog.
 */
package org.lorrabex.grelf.astro;

public interface SkyPointDialogueClient {

   public void setSkyPoint(String name, SkyPoint sp);
}
