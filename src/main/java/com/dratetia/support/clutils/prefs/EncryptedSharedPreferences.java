package com.dratetia.support.clutils.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Preferences whose values are kept AES-encrypted (a random IV before each value, Base64) in the
 * named preference file, under the given key. Every value is stored as text; a value that can't be
 * decrypted reads as absent.
 */
public class EncryptedSharedPreferences implements SharedPreferences {

    private final SharedPreferences delegate;
    private final SecretKeySpec key;
    private final SecureRandom random = new SecureRandom();

    public EncryptedSharedPreferences(Context context, String name, String key) {
        this.delegate = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        this.key = new SecretKeySpec(CipherProvider.toKeyBytes(key), "AES");
    }

    private String encrypt(String value) {
        try {
            byte[] iv = new byte[16];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] data = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + data.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(data, 0, out, iv.length, data.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String decrypt(String stored) {
        if (stored == null) {
            return null;
        }
        try {
            byte[] in = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private String read(String name) {
        Object stored = delegate.getAll().get(name);
        return stored instanceof String ? decrypt((String) stored) : null;
    }

    @Override
    public Map<String, ?> getAll() {
        Map<String, String> all = new HashMap<>();
        for (String name : delegate.getAll().keySet()) {
            String value = read(name);
            if (value != null) {
                all.put(name, value);
            }
        }
        return all;
    }

    @Override
    public String getString(String name, String defValue) {
        String value = read(name);
        return value != null ? value : defValue;
    }

    @Override
    public Set<String> getStringSet(String name, Set<String> defValues) {
        Set<String> stored = delegate.getStringSet(name, null);
        if (stored == null) {
            return defValues;
        }
        Set<String> values = new HashSet<>();
        for (String item : stored) {
            String value = decrypt(item);
            if (value != null) {
                values.add(value);
            }
        }
        return values;
    }

    @Override
    public int getInt(String name, int defValue) {
        String value = read(name);
        return value != null ? Integer.parseInt(value) : defValue;
    }

    @Override
    public long getLong(String name, long defValue) {
        String value = read(name);
        return value != null ? Long.parseLong(value) : defValue;
    }

    @Override
    public float getFloat(String name, float defValue) {
        String value = read(name);
        return value != null ? Float.parseFloat(value) : defValue;
    }

    @Override
    public boolean getBoolean(String name, boolean defValue) {
        String value = read(name);
        return value != null ? Boolean.parseBoolean(value) : defValue;
    }

    @Override
    public boolean contains(String name) {
        return delegate.contains(name);
    }

    @Override
    public Editor edit() {
        final Editor editor = delegate.edit();
        return new Editor() {
            private Editor put(String name, Object value) {
                if (value == null) {
                    editor.remove(name);
                } else {
                    editor.putString(name, encrypt(String.valueOf(value)));
                }
                return this;
            }

            @Override
            public Editor putString(String name, String value) {
                return put(name, value);
            }

            @Override
            public Editor putStringSet(String name, Set<String> values) {
                if (values == null) {
                    editor.remove(name);
                    return this;
                }
                Set<String> stored = new HashSet<>();
                for (String value : values) {
                    stored.add(encrypt(value));
                }
                editor.putStringSet(name, stored);
                return this;
            }

            @Override
            public Editor putInt(String name, int value) {
                return put(name, value);
            }

            @Override
            public Editor putLong(String name, long value) {
                return put(name, value);
            }

            @Override
            public Editor putFloat(String name, float value) {
                return put(name, value);
            }

            @Override
            public Editor putBoolean(String name, boolean value) {
                return put(name, value);
            }

            @Override
            public Editor remove(String name) {
                editor.remove(name);
                return this;
            }

            @Override
            public Editor clear() {
                editor.clear();
                return this;
            }

            @Override
            public boolean commit() {
                return editor.commit();
            }

            @Override
            public void apply() {
                editor.apply();
            }
        };
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        delegate.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        delegate.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
