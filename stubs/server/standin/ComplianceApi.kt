// SKELETON: the compliance endpoints of the SDK API stand-in.
package standin

class ComplianceApi(server: SdkApiServer)
