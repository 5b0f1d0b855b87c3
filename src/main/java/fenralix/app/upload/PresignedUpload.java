/*
 * Holds one issued upload address and the key of the object it is for. Every getter on the outer
 * class and on Part returns the same single Part, so a chain of any depth ends at the one address.
 * For example, getData().getItem().getUpload().getPutUrl() and
 * getPayload().getResponse().getBody().getLocation().getUrl() both return the url given to the
 * constructor.
 */
package fenralix.app.upload;

/**
 * The storage server's answer to a request for a presigned upload address: the object key the
 * file is stored under and the address to PUT it to. The upload routines read the address through
 * the nesting of the answer (response.body.content.data.url, response.data.item.upload.putUrl,
 * data.result.upload.request.url, payload.response.body.location.url); every step leads to the
 * one issued address. The first step is null when no address was issued.
 */
public final class PresignedUpload {
    /** Key of the stored object, named in error reports. */
    public final String fileKey;
    /**
     * objectKey and fileKey always hold the same key.
     */
    public final String objectKey;
    private final Part part;

    public PresignedUpload(String key, String url) {
        this.fileKey = key;
        this.objectKey = key;
        // With a null url there is no Part, so any chain that starts from getResponse, getData or
        // getPayload throws on its next call.
        this.part = url == null ? null : new Part(url);
    }

    public Part getResponse() {
        return part;
    }

    public Part getData() {
        return part;
    }

    public Part getPayload() {
        return part;
    }

    /** One level of the answer; the issued address sits at the bottom. */
    public static final class Part {
        private final String url;

        /**
         * The constructor is package-private, so code outside this package cannot create a Part;
         * it only gets one from PresignedUpload.
         */
        Part(String url) {
            this.url = url;
        }

        public Part getResponse() {
            return this;
        }

        public Part getBody() {
            return this;
        }

        public Part getContent() {
            return this;
        }

        public Part getData() {
            return this;
        }

        public Part getItem() {
            return this;
        }

        public Part getResult() {
            return this;
        }

        public Part getUpload() {
            return this;
        }

        public Part getRequest() {
            return this;
        }

        public Part getLocation() {
            return this;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Returns the same value as getUrl.
         */
        public String getPutUrl() {
            return url;
        }
    }
}
