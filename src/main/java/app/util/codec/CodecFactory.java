/*
 * Holds small helpers for bytes, paths and Base64/hex text, plus one class whose instances serve
 * many framework interfaces, each chosen by the integer `kind` given at construction. Static
 * helpers build and inspect okio `ByteString` and `Path` values. The instance methods back JCA
 * engine lookup, a time source, a Glide loader factory for URLs, a Glide encoder that stores GIF
 * source bytes, and a factory for the datatransport scheduler config. Only `getInstance` and
 * `getTime` read `kind`, and `get()` makes its own instance to act as the scheduler's clock.
 */
package app.util.codec;

import android.os.SystemClock;
import android.util.Log;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.UrlLoader;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.ByteBufferUtil;
import com.bumptech.glide.util.pool.FactoryPools;
import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.time.Clock;
import com.google.crypto.tink.subtle.EngineWrapper;

import io.sentry.android.core.SentryLogcatAdapter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.NoSuchPaddingException;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import okio.Buffer;
import okio.ByteString;
import okio.Path;

public class CodecFactory implements ModelLoaderFactory, FactoryPools.Resetter, Factory, Clock, Option.CacheKeyUpdater, ResourceEncoder, EngineWrapper {
    /**
     * Selects behaviour in `getInstance` (28 means Cipher, anything else KeyAgreement) and in
     * `getTime` (11 means elapsed realtime, anything else wall-clock time).
     */
    public final int kind;

    public CodecFactory(int kind) {
        this.kind = kind;
    }

    /**
     * Takes the last path segment and returns false only when it ends with ".class" in any letter
     * case, so "lib/Foo.CLASS" gives false and "lib/Foo.java" gives true.
     */
    public static final boolean isNotClassFile(Path path) {
        ByteString slash = ByteString.encodeUtf8("/");
        ByteString name = ByteString.encodeUtf8(path.toString());
        int separatorIndex = name.lastIndexOf(slash);
        if (separatorIndex == -1) {
            // When no forward slash is found, a backslash is tried as the separator, so
            // Windows-style strings also reduce to their last segment.
            separatorIndex = name.lastIndexOf(ByteString.encodeUtf8("\\"));
        }
        if (separatorIndex != -1) {
            name = name.substring(separatorIndex + 1);
        } else if (path.volumeLetter() != null && name.size() == 2) {
            name = ByteString.EMPTY;
        }
        return !StringsKt.endsWith(name.utf8(), ".class", true);
    }

    // Decodes standard or URL-safe Base64; returns null on malformed input.
    public static ByteString decodeBase64(String str) {
        int length;
        // Trailing padding and whitespace are trimmed before sizing, so "TWE=" is treated as the
        // three characters "TWE".
        for (length = str.length(); length > 0; length--) {
            char last = str.charAt(length - 1);
            if (last != '=' && last != '\n' && last != '\r' && last != ' ' && last != '\t') {
                break;
            }
        }
        // Six bits per character is an upper bound on output size; for "TWE" the bound is 3 * 6 /
        // 8 = 2 bytes, and interior whitespace can make it too large, which the copy at the end
        // trims.
        int outLength = (int) (length * 6L / 8L);
        byte[] bArr = new byte[outLength];
        int index = 0;
        int charCount = 0;
        int word = 0;
        int outPos = 0;
        ByteString result;
        while (true) {
            result = null;
            invalid: {
                if (index < length) {
                    int digit = str.charAt(index);
                    // ASCII letters and digits map to 0 to 61 ('A' is 65, so it becomes 0; 'a' is
                    // 97, so it becomes 26; '0' is 48, so it becomes 52). '+' or '-' becomes 62,
                    // and '/' or '_' becomes 63, so both alphabets decode.
                    if (65 <= digit && digit < 91) {
                        digit -= 65;
                    } else if (97 <= digit && digit < 123) {
                        digit -= 71;
                    } else if (48 <= digit && digit < 58) {
                        digit += 4;
                    } else if (digit != 43 && digit != 45) {
                        if (digit != 47 && digit != 95) {
                            // Whitespace inside the text is skipped without counting as a
                            // character, and any other symbol ends decoding with a null result.
                            if (digit != 10 && digit != 13 && digit != 32 && digit != 9) {
                                break invalid;
                            }
                            index++;
                            continue;
                        }
                        digit = 63;
                    } else {
                        digit = 62;
                    }
                    // Each character shifts six more bits into `word`, and every fourth character
                    // writes its 24 bits out as three bytes, high byte first.
                    word = digit | word << 6;
                    charCount++;
                    if (charCount % 4 == 0) {
                        bArr[outPos] = (byte) (word >> 16);
                        int thirdPos = outPos + 2;
                        bArr[outPos + 1] = (byte) (word >> 8);
                        outPos += 3;
                        bArr[thirdPos] = (byte) word;
                    }
                    index++;
                    continue;
                }
                // Leftover characters after the last full group decide the tail: 3 leftover
                // characters give two bytes and 2 give one. A single leftover character carries
                // too few bits for a byte, so the method leaves the block and returns null.
                int remainder = charCount % 4;
                if (remainder != 1) {
                    if (remainder != 2) {
                        if (remainder == 3) {
                            // Shifting three characters' 18 bits left by 6 lines them up as if a
                            // fourth zero character followed, so the top two bytes are the decoded
                            // ones; "TWE" ends here with outPos 2.
                            int shifted = word << 6;
                            int secondPos = 1 + outPos;
                            bArr[outPos] = (byte) (shifted >> 16);
                            outPos += 2;
                            bArr[secondPos] = (byte) (shifted >> 8);
                        }
                    } else {
                        bArr[outPos] = (byte) (word << 12 >> 16);
                        outPos = 1 + outPos;
                    }
                    // When the written count matches the estimate, the array is used as is;
                    // otherwise it is cut to the bytes actually written.
                    if (outPos == outLength) {
                        break;
                    }
                    bArr = Arrays.copyOf(bArr, outPos);
                    break;
                }
            }
            // Reached only through the malformed-input exits, so `bArr` becomes null and the
            // method returns `result`, which is null.
            bArr = null;
            break;
        }
        return bArr != null ? new ByteString(bArr) : result;
    }

    public static ByteString decodeHex(String str) {
        // Odd lengths are rejected at once because every byte needs exactly two digits.
        if (str.length() % 2 != 0) {
            throw new IllegalArgumentException(("Unexpected hex string: " + str).toString());
        }
        int length = str.length() / 2;
        byte[] bArr = new byte[length];
        for (int i = 0; i < length; i++) {
            int offset = i * 2;
            // The first digit of each pair is the high nibble, so "4f" gives 4 << 4 plus 15, which
            // is 79.
            bArr[i] = (byte) ((decodeHexDigit(str.charAt(offset)) << 4) + decodeHexDigit(str.charAt(offset + 1)));
        }
        return new ByteString(bArr);
    }

    // Okio keeps its hex-digit decoder private; this is the same check.
    private static int decodeHexDigit(char c) {
        int digit = Character.digit(c, 16);
        if (digit == -1) {
            throw new IllegalArgumentException("Unexpected hex digit: " + c);
        }
        return digit;
    }

    public static ByteString encodeUtf8(String str) {
        // Okio's encodeUtf8 keeps the source string as the cached text, so it need not be decoded
        // back from the bytes.
        ByteString byteString = ByteString.encodeUtf8(str);
        return byteString;
    }

    public static Path relativize(Path path, Path base) {
        // If `path` starts with `base` as plain text, that prefix is removed; otherwise the whole
        // string is kept. Backslashes become slashes and the result is resolved against the root
        // "/".
        String basePrefix = base.toString();
        return Path.get("/").resolve(StringsKt.removePrefix(path.toString(), basePrefix).replace('\\', '/'));
    }

    public static Path fileToPath(File file) {
        String separator = Path.DIRECTORY_SEPARATOR;
        String string = file.toString();
        // The path comes from `File.toString()` without normalization.
        return stringToPath(string, false);
    }

    public static ByteString ofBytes(byte[] bArr) {
        ByteString empty = ByteString.EMPTY;
        int length = bArr.length;
        Objects.checkFromIndexSize(0, length, bArr.length);
        // Copies the whole array, so later writes to `bArr` do not change the returned ByteString.
        return new ByteString(Arrays.copyOfRange(bArr, 0, length));
    }

    public static Path stringToPath(String str, boolean normalize) {
        Buffer buffer = new Buffer();
        buffer.writeUtf8(str);
        // The string passes through a Buffer as UTF-8 before parsing, and `normalize` is passed
        // straight to `Path.get`.
        return Path.get(buffer.readUtf8(), normalize);
    }

    @Override
    public Object getInstance(String str, Provider provider) throws NoSuchAlgorithmException, NoSuchPaddingException {
        switch (this.kind) {
            case 28:
                // A null provider uses the platform's default provider lookup; an algorithm that
                // no provider supports throws NoSuchAlgorithmException.
                if (provider == null) {
                    Cipher cipher = Cipher.getInstance(str);
                    return cipher;
                }
                Cipher cipher2 = Cipher.getInstance(str, provider);
                return cipher2;
            default:
                if (provider == null) {
                    KeyAgreement keyAgreement = KeyAgreement.getInstance(str);
                    return keyAgreement;
                }
                KeyAgreement keyAgreement2 = KeyAgreement.getInstance(str, provider);
                return keyAgreement2;
        }
    }

    @Override
    public void update(byte[] bArr, Object obj, MessageDigest messageDigest) {
    }

    @Override
    public long getTime() {
        switch (this.kind) {
            case 11:
                // Elapsed realtime counts from boot and is unaffected by wall-clock changes,
                // whereas the default branch returns epoch milliseconds.
                return SystemClock.elapsedRealtime();
            default:
                return System.currentTimeMillis();
        }
    }

    @Override
    public void reset(Object obj) {
    }

    @Override
    public ModelLoader build(MultiModelLoaderFactory multiFactory) {
        // Wraps whichever loader the multi-factory provides for GlideUrl to InputStream, so URL
        // models are loaded through that loader.
        return new UrlLoader(multiFactory.build(GlideUrl.class, InputStream.class));
    }

    @Override
    public void teardown() {
    }

    @Override
    public Object get() {
        // Kind 12 reaches the default branch of `getTime`, so the scheduler is given a wall-clock
        // time source.
        CodecFactory clock = new CodecFactory(12);
        HashMap map = new HashMap<>();
        // scheduling windows per priority, in milliseconds
        Priority defaultPriority = Priority.DEFAULT;
        Set setEmptySet = Collections.emptySet();
        if (setEmptySet == null) {
            throw new NullPointerException("Null flags");
        }
        // DEFAULT gets a 30 000 ms (30 s) delta with at most 86 400 000 ms (24 h) of delay and no
        // flags.
        map.put(defaultPriority, configValue(30000L, 86400000L, setEmptySet));
        Priority highestPriority = Priority.HIGHEST;
        Set setEmptySet2 = Collections.emptySet();
        if (setEmptySet2 == null) {
            throw new NullPointerException("Null flags");
        }
        // HIGHEST gets a 1 000 ms delta with the same 24 h maximum delay.
        map.put(highestPriority, configValue(1000L, 86400000L, setEmptySet2));
        Priority veryLowPriority = Priority.VERY_LOW;
        if ((Set) Collections.emptySet() == null) {
            throw new NullPointerException("Null flags");
        }
        SchedulerConfig.Flag[] flags = {SchedulerConfig.Flag.DEVICE_IDLE};
        Set flagSet = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(flags)));
        if (flagSet == null) {
            throw new NullPointerException("Null flags");
        }
        // VERY_LOW waits a full 24 h delta and carries the DEVICE_IDLE flag.
        map.put(veryLowPriority, configValue(86400000L, 86400000L, flagSet));
        // Every Priority value needs an entry here, or building the config fails.
        if (map.keySet().size() < Priority.values().length) {
            throw new IllegalStateException("Not all priorities have been configured");
        }
        new HashMap<>();
        SchedulerConfig.Builder config = SchedulerConfig.builder().setClock(clock);
        for (Object priority : map.keySet()) {
            config.addConfig((Priority) priority, (SchedulerConfig.ConfigValue) map.get(priority));
        }
        return config.build();
    }

    /**
     * Every argument goes to the builder unchanged, so the units are those the callers use, which
     * is milliseconds in `get()`.
     */
    private static SchedulerConfig.ConfigValue configValue(long delta, long maxAllowedDelay, Set flags) {
        return SchedulerConfig.ConfigValue.builder().setDelta(delta).setMaxAllowedDelay(maxAllowedDelay).setFlags(flags).build();
    }

    @Override
    public boolean encode(Object obj, File file, Options options) {
        GifDrawable drawable = (GifDrawable) ((Resource) obj).get();
        try {
            // A read-only view of the GIF's source buffer is written out, which leaves the
            // drawable's own buffer position untouched.
            ByteBufferUtil.toFile(drawable.getBuffer().asReadOnlyBuffer(), file);
            return true;
        } catch (IOException exception) {
            // Level 5 is Log.WARN, so the failure is logged only when warnings are enabled for the
            // "GifEncoder" tag; either way the method returns false.
            if (Log.isLoggable("GifEncoder", 5)) {
                SentryLogcatAdapter.w("GifEncoder", "Failed to encode GIF drawable data", exception);
            }
            return false;
        }
    }

    @Override
    public EncodeStrategy getEncodeStrategy(Options options) {
        // SOURCE tells Glide that this encoder stores the original data rather than a transformed
        // resource.
        return EncodeStrategy.SOURCE;
    }
}
