#!/usr/bin/env python3
"""Moves the anim resources to type 0x01 and the attrs to type 0x04 in what aapt made.

The app's ids (app.res.dimen) keep anim at 0x7f01xxxx, the type that the original build gave them.
Debian's aapt always puts attr first (type 0x01) and refuses any other type there, so the build
gives aapt anim at 0x04 (res/values/public.xml) and this step swaps the two type ids afterwards:
in resources.arsc (type string pool, type specs, types, every reference value and bag key), in
every compiled XML file of the package (resource maps and reference values) and in the R classes.

Usage: swap_res_types.py <resources.ap_> <generated R source dir>
"""
import os, re, struct, sys, zipfile

A, B = 0x01, 0x04          # attr (aapt's), anim (aapt's) -> swapped
PKG = 0x7f
REF_TYPES = (0x01, 0x02, 0x07, 0x08)  # reference, attribute, dynamic reference, dynamic attribute


def swap_id(v):
    if (v >> 24) == PKG:
        t = (v >> 16) & 0xff
        if t == A:
            return (v & 0xff00ffff) | (B << 16)
        if t == B:
            return (v & 0xff00ffff) | (A << 16)
    return v


def patch_value(buf, off):
    """Res_value at off: size(2) res0(1) dataType(1) data(4)."""
    dtype = buf[off + 3]
    if dtype in REF_TYPES:
        (d,) = struct.unpack_from('<I', buf, off + 4)
        struct.pack_into('<I', buf, off + 4, swap_id(d))


def patch_type_chunk(buf, off):
    hsize, size = struct.unpack_from('<HI', buf, off + 2)
    tid = buf[off + 8]
    buf[off + 8] = B if tid == A else A if tid == B else tid
    count, entries_start = struct.unpack_from('<II', buf, off + 12)
    flags = buf[off + 9]
    sparse = flags & 0x01
    idx = off + hsize
    for i in range(count):
        if sparse:
            (eoff,) = struct.unpack_from('<H', buf, idx + i * 4 + 2)
            eoff *= 4
        else:
            (eoff,) = struct.unpack_from('<I', buf, idx + i * 4)
            if eoff == 0xffffffff:
                continue
        e = off + entries_start + eoff
        esize, eflags = struct.unpack_from('<HH', buf, e)
        if eflags & 0x0001:  # complex: parent(4) count(4), then maps name(4) + Res_value(8)
            parent, n = struct.unpack_from('<II', buf, e + 8)
            struct.pack_into('<I', buf, e + 8, swap_id(parent))
            m = e + esize
            for _ in range(n):
                (name,) = struct.unpack_from('<I', buf, m)
                struct.pack_into('<I', buf, m, swap_id(name))
                patch_value(buf, m + 4)
                m += 12
        else:
            patch_value(buf, e + esize)


def swap_pool_entries(buf, off, i, j):
    """Swaps strings i and j of a string pool by swapping their offsets."""
    count = struct.unpack_from('<I', buf, off + 8)[0]
    hsize = struct.unpack_from('<H', buf, off + 2)[0]
    if max(i, j) >= count:
        return
    oi, oj = off + hsize + 4 * i, off + hsize + 4 * j
    vi, vj = struct.unpack_from('<I', buf, oi)[0], struct.unpack_from('<I', buf, oj)[0]
    struct.pack_into('<I', buf, oi, vj)
    struct.pack_into('<I', buf, oj, vi)


def patch_arsc(data):
    buf = bytearray(data)
    hsize = struct.unpack_from('<H', buf, 2)[0]
    off = hsize
    while off < len(buf):
        ctype, chs, csize = struct.unpack_from('<HHI', buf, off)
        if ctype == 0x0200:  # package
            type_strings = struct.unpack_from('<I', buf, off + 8 + 4 + 256)[0]
            swap_pool_entries(buf, off + type_strings, A - 1, B - 1)
            sub = off + chs
            while sub < off + csize:
                stype, shs, ssize = struct.unpack_from('<HHI', buf, sub)
                if stype == 0x0202:  # type spec
                    tid = buf[sub + 8]
                    buf[sub + 8] = B if tid == A else A if tid == B else tid
                elif stype == 0x0201:
                    patch_type_chunk(buf, sub)
                sub += ssize
        off += csize
    return bytes(buf)


def patch_xml(data):
    buf = bytearray(data)
    if len(buf) < 8 or struct.unpack_from('<H', buf, 0)[0] != 0x0003:
        return data
    off = struct.unpack_from('<H', buf, 2)[0]
    while off < len(buf):
        ctype, chs, csize = struct.unpack_from('<HHI', buf, off)
        if ctype == 0x0180:  # resource map
            for p in range(off + chs, off + csize, 4):
                struct.pack_into('<I', buf, p, swap_id(struct.unpack_from('<I', buf, p)[0]))
        elif ctype == 0x0102:  # start element
            ext = off + chs
            astart, asize, acount = struct.unpack_from('<HHH', buf, ext + 8)
            for k in range(acount):
                patch_value(buf, ext + astart + k * asize + 12)
        elif ctype == 0x0104:  # CDATA
            patch_value(buf, off + chs + 4)
        off += csize
    return bytes(buf)


def main(ap, rdir):
    tmp = ap + '.tmp'
    with zipfile.ZipFile(ap) as zin, zipfile.ZipFile(tmp, 'w') as zout:
        for info in zin.infolist():
            data = zin.read(info.filename)
            if info.filename == 'resources.arsc':
                data = patch_arsc(data)
            elif info.filename.endswith('.xml'):
                data = patch_xml(data)
            zout.writestr(info, data)
    os.replace(tmp, ap)
    pat = re.compile(r'0x7f0([14])([0-9a-fA-F]{4})')
    for dp, _, fs in os.walk(rdir):
        for f in fs:
            if f == 'R.java':
                p = os.path.join(dp, f)
                s = open(p).read()
                s = pat.sub(lambda m: '0x7f0%s%s' % ('4' if m.group(1) == '1' else '1', m.group(2)), s)
                open(p, 'w').write(s)


if __name__ == '__main__':
    main(sys.argv[1], sys.argv[2])
