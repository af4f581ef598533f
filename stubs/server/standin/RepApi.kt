// SKELETON: the rep endpoints of the SDK API stand-in.
package standin

class RepApi(server: SdkApiServer)
