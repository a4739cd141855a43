package com.symemex.cotation.metadata;

/**
 * Shoutcast (ICY) metadata of a stream. The titles come from podcasts/status.json instead, so
 * MusicService only declares a field of this type.
 */
public class IcyStreamMeta {
}
