/*
 * Copies four R.string IDs into constants of this package, so its code can name them without the
 * app's R class. Each constant holds the same int as its R field.
 */
package com.briraro.releveCompteur;

import com.brilalio.playscan.R;

/**
 * The string resources StorageChecker shows when the external storage cannot be written.
 */
public class ResourceIds
{
  public static final int msg_memStockLectureSeule = R.string.msg_memStockLectureSeule;
  public static final int msg_memStockPartageSeule = R.string.msg_memStockPartageSeule;
  public static final int msg_memStockPasAccessSeule = R.string.msg_memStockPasAccessSeule;
  public static final int msg_impPoursuivreOpe = R.string.msg_impPoursuivreOpe;
}
