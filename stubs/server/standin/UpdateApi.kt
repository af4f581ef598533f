// SKELETON: the update endpoints of the SDK API stand-in.
package standin

class UpdateApi(server: SdkApiServer)
