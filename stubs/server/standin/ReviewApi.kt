// SKELETON: the review endpoints of the SDK API stand-in.
package standin

class ReviewApi(server: SdkApiServer)
