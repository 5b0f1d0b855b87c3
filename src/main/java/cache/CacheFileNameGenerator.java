/*
 * Names disk cache files by hashing the image address with MD5 and writing the absolute value of
 * the digest as a base-36 number.
 */
package cache;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * CacheFileNameGenerator - 이미지 디스크 캐시의 파일 이름. kind 27: 이미지 주소의 MD5 값(36진수).
 */
public final class CacheFileNameGenerator implements FileNameGenerator {

    public final int kind;

    public CacheFileNameGenerator(int kind) {
        this.kind = kind;
    }

    @Override
    public String generate(String imageUri) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(imageUri.getBytes());
            // The digest is read as a signed number and made non-negative. Leading zeros drop out,
            // so names vary in length.
            return new BigInteger(digest.digest()).abs().toString(36);
        } catch (NoSuchAlgorithmException e) {
            // Falls back to the string's hash code, which can be negative, when MD5 is
            // unavailable.
            return String.valueOf(imageUri.hashCode());
        }
    }
}
