/*
 * Decrypts encrypted string resources. The key is parsed once, from another string resource, when
 * the resolver is built. decryptString reads the resource text, wraps it as
 * CipherUtil.EncryptedText and decrypts it with that key.
 */
package com.valdavex.location.tracker;

import android.content.Context;

import com.valdavex.locationshare.R;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;

public final class EncryptedStringResolver {

     private final Context context;
     private CipherUtil.Key key;

     public EncryptedStringResolver(Context context) {
          this.context = context;
          try {
               this.key = CipherUtil.parseKey(context.getString(R.string.s_k));
          } catch (InvalidKeyException e) {
                 // The constructor still completes here, leaving key null.
                 Logger.warning(e, "Keys are corrupted");
          }
     }

     public final String decryptString(int id) {
          String obj = null;
          try {
               String textId = context.getString(id);
               CipherUtil.EncryptedText text = new CipherUtil.EncryptedText(textId);
               obj = CipherUtil.decrypt(text, this.key);
          } catch (GeneralSecurityException | UnsupportedEncodingException e) {
                 Logger.warning(e, "Unable to decrypt string");
          }
          // Null when decryption threw one of the caught exceptions.
          return obj;
     }
}
