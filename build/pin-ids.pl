#!/usr/bin/perl
# Reads the first commit's R.java (the record of the resource ids) and writes a values file that pins
# each of its entries whose resource exists under the res folder: <public .../> for each, and
# <item type="id"/> for its ids. aapt takes it as a second -S with --auto-add-overlay.
# Usage: perl build/pin-ids.pl R.java RES_DIR OUT_FILE
use strict;
use warnings;
use File::Path qw(make_path);
use File::Basename qw(dirname);

my ($rjava, $res, $out) = @ARGV;
my (%defined, %realname);

# Resources defined in values files, by type; styles keep their dotted name beside the R field name.
for my $file (glob("$res/values*/*.xml")) {
    open my $fh, '<:encoding(UTF-8)', $file or die "$file: $!";
    local $/;
    my $xml = <$fh>;
    while ($xml =~ /<(string|color|dimen|style|attr|integer|bool|drawable|string-array|integer-array|array|plurals|item)\b([^>]*)>/g) {
        my ($tag, $attrs) = ($1, $2);
        my ($name) = $attrs =~ /\bname="([^"]+)"/ or next;
        my $type = $tag;
        if ($tag eq 'item') { ($type) = $attrs =~ /\btype="([^"]+)"/ or next; }
        $type = 'array' if $tag =~ /array$/;
        next if $name =~ /^android:/;
        (my $field = $name) =~ s/\./_/g;
        $defined{$type}{$field} = 1;
        $realname{$type}{$field} = $name;
    }
}
# Resources defined as files: res/<type>[-qualifiers]/<name>.<ext>
for my $file (glob("$res/*/*")) {
    my ($dir, $base) = $file =~ m{([^/]+)/([^/]+)$};
    next if $dir =~ /^values/;
    (my $type = $dir) =~ s/-.*//;
    $base =~ s/\..*$//;
    $defined{$type}{$base} = 1;
}

open my $in, '<', $rjava or die "$rjava: $!";
my ($type, @ids, @public);
while (<$in>) {
    if (/public static final class (\w+)/) { $type = $1; next; }
    next if !$type || $type eq 'styleable';
    next unless /public static final int (\w+) = (0x[0-9a-fA-F]+);/;
    my ($field, $id) = ($1, $2);
    if ($type eq 'id') {
        push @ids, qq(    <item type="id" name="$field"/>\n);
    } elsif (!$defined{$type}{$field}) {
        next;
    }
    my $name = $realname{$type}{$field} // $field;
    push @public, qq(    <public type="$type" name="$name" id="$id"/>\n);
}
make_path(dirname($out));
open my $o, '>:encoding(UTF-8)', $out or die "$out: $!";
print $o qq(<?xml version="1.0" encoding="utf-8"?>\n<resources>\n), @ids, @public, "</resources>\n";
