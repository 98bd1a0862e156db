// Stand-in for the Agora RTM SDK's io.agora.rtm.RtmChannelMember: a member of an RTM channel (a parameter type only;
// the stand-in has no channels).
package io.agora.rtm;

public class RtmChannelMember {

    RtmChannelMember() {
    }
}
