#!/bin/sh
# Packages the manifest, src/main/res and src/main/assets with aapt into target/heaton.ap_,
# with every id pinned to the first commit's com.nornetia.heaton.R (GUIDE.md, "Resources with aapt").
# usage: build/aapt.sh <framework-res.apk>
set -e
FW=$1
OUT=target/aapt
R=src/main/java/com/nornetia/heaton/R.java
MAN=src/main/AndroidManifest.xml
rm -rf $OUT
mkdir -p $OUT/res/values
# 1. what res/ defines, under the real names
aapt package -f -M $MAN -S src/main/res -I "$FW" -P $OUT/defined.xml
# 2.-4. public.xml: R's ids for what is defined, every R id declared, new names after R's highest id
awk '
FNR == 1 { file++ }
file == 1 && /<public / {
	t = $0; sub(/.*type="/, "", t); sub(/".*/, "", t)
	n = $0; sub(/.*name="/, "", n); sub(/".*/, "", n)
	k = n; gsub(/\./, "_", k)
	real[t, k] = n; defined[t, n] = 1; order[++nd] = t SUBSEP n
	next
}
file == 2 && /static final class / {
	type = $0; sub(/.*class /, "", type); sub(/[ {].*/, "", type); next
}
file == 2 && type != "styleable" && /static final int [A-Za-z0-9_]+ *= *[0-9]/ {
	line = $0; sub(/.*static final int /, "", line); gsub(/[ ;\t\r]/, "", line)
	split(line, kv, "=")
	v = kv[2]; id = (v ~ /^0x/) ? hex(substr(v, 3)) : v + 0
	rid[type, kv[1]] = id; ids[++nr] = type SUBSEP kv[1]
	tid = int(id / 65536) % 256
	typeid[type] = tid; if (id > maxid[type]) maxid[type] = id; if (tid > maxtype) maxtype = tid
}
function hex(s,   i, c, r) {
	r = 0; s = tolower(s)
	for (i = 1; i <= length(s); i++) { c = index("0123456789abcdef", substr(s, i, 1)) - 1; r = r * 16 + c }
	return r
}
END {
	print "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>"
	for (i = 1; i <= nr; i++) {
		split(ids[i], p, SUBSEP); t = p[1]; k = p[2]
		if (t == "id") print "  <item type=\"id\" name=\"" k "\"/>"
		n = ((t, k) in real) ? real[t, k] : k
		if (t == "id" || (t, n) in defined) {
			printf "  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", t, n, rid[t, k]
			taken[t, n] = 1
		}
	}
	for (i = 1; i <= nd; i++) {
		split(order[i], p, SUBSEP); t = p[1]; n = p[2]
		if ((t, n) in taken) continue
		if (!(t in typeid)) { typeid[t] = ++maxtype; maxid[t] = 2130706432 + maxtype * 65536 - 1 }
		printf "  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", t, n, ++maxid[t]
		taken[t, n] = 1
	}
	print "</resources>"
}' $OUT/defined.xml $R > $OUT/res/values/public.xml
# 5. the package Robolectric loads
aapt package -f --auto-add-overlay -M $MAN -S $OUT/res -S src/main/res -A src/main/assets -I "$FW" \
	-F target/heaton.ap_
