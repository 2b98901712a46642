/*
 * Share targets by network; Line and Facebook are split further by what is shared: text, picture
 * or link.
 */
package fendebex.framework.enumtype;

public enum ShareType {
    kShareTypeAll,
    kShareTypeSinaWeibo,
    kShareTypeQQZone,
    kShareTypeWeixin,
    kShareTypeQQFriend,
    kShareTypeTecentWeibo,
    kShareTypeRenren,
    kShareTypeYixin,
    kShareTypeLineForText,
    kShareTypeLineForPic,
    kShareTypeFacebookForLink,
    kShareTypeFacebookForText,
    kShareTypeFacebookForPic,
    kShareTypeKakao
}
